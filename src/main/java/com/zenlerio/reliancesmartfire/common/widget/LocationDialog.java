/*
 * Asks the user to switch on location with two buttons. The yes button opens the system location
 * settings. The no button first swaps the message for a second prompt and closes the dialog on the
 * next press. onClick and onActivityResult share count, so the second prompt appears at most once,
 * whether the user declines or comes back from settings with GPS still off. setContent and
 * setButtonInfos store text that only onActivityCreated applies, so they must be called before the
 * dialog is shown.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

public class LocationDialog extends DialogFragment implements View.OnClickListener {

    private View mRootView;
    private String content = null;
    private String left = null;
    private String right = null;
    private TextView contrnt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public void onStart() {

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is three quarters of the screen, so 1080 px gives 810 px; the height wraps
            // the content.
            int dialogWidth = (int)(dm.widthPixels*0.75);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Touches outside do not close this dialog. With the transparent window background, only
        // the inflated layout's own background shows.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mRootView = View.inflate(getActivity().getApplicationContext(), R.layout.location_dialog, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        contrnt = (TextView) mRootView.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(content)) {
            contrnt.setText(content);
        }

        TextView tvYes = (TextView) mRootView.findViewById(R.id.tv_yes);
        tvYes.setOnClickListener(this);
        // left labels the yes button and right labels the no button; a null or empty value keeps
        // the layout's default text.
        if (!TextUtils.isEmpty(left)) {
            tvYes.setText(left);
        }

        TextView tvNo = (TextView) mRootView.findViewById(R.id.tv_no);
        if (!TextUtils.isEmpty(right)) {
            tvNo.setText(right);
        }

        tvNo.setOnClickListener(this);

        super.onActivityCreated(savedInstanceState);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setButtonInfos(String left, String right) {
        this.left = left;
        this.right = right;
    }

    private int count = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no:
                // count is 0 until the second prompt has been shown, so the first press changes
                // the message and the second press closes the dialog.
                if (count == 0) {
                    contrnt.setText("开启GPS是为了更好的开展工作，我们不会收集您的位置信息。是否确认开启");
                    count++;
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_yes:
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 0. The result arrives in onActivityResult whatever the user did in
                // settings, so GPS is checked there.
                startActivityForResult(intent, 0);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LocationManager manager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The dialog closes if GPS is now on, or if the second prompt was already shown. A user
        // who comes back twice with GPS off sees the prompt first and then the dialog closes.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && count == 0) {
            contrnt.setText("开启GPS是为了更好的开展工作，我们不会收集您的位置信息。是否确认开启");
            count++;
        } else {
            dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
