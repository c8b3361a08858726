/*
 * Shows a confirmation dialog fragment with a message and yes and no buttons, sized to three
 * quarters of the screen width. Both buttons dismiss the dialog and then fire the same
 * DataUnReportClickListener callback, so the caller cannot tell which one was pressed. The message
 * replaces the layout's default text only when content is non-empty.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

public class DataUnReportDialog extends DialogFragment implements View.OnClickListener {

    private View mRootView;
    private DataUnReportClickListener listener;
    private TextView contrnt;
    private String content = null;

    public DataUnReportDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example, a 1080-pixel-wide screen gives 810 pixels, while the height wraps the
            // content.
            int width = (int) (dm.widthPixels * 0.75);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }

        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Touches outside do not dismiss it, so it can be closed only through one of the buttons
        // or the back key.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Inflated without a parent, so the root's layout parameters from the XML are not applied
        // against a container.
        mRootView = View.inflate(getActivity().getApplicationContext(), R.layout.data_unreport_dialog, null);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The views are looked up here, after onCreateView has set mRootView.
        contrnt = (TextView) mRootView.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(content)) {
            contrnt.setText(content);
        }
        TextView yes = (TextView) mRootView.findViewById(R.id.tv_yes);
        TextView no = (TextView) mRootView.findViewById(R.id.tv_no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yes:
            case R.id.tv_no:
                // The dialog is dismissed before the callback runs, for either button.
                this.dismiss();
                if (listener != null) {
                    listener.OnclickButton();
                }
                break;
        }
    }


    public interface DataUnReportClickListener {
        void OnclickButton();
    }

    public void setDataUnReportListener(DataUnReportClickListener listener) {
        this.listener = listener;
    }

}
