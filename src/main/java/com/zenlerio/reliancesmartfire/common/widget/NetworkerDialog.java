/*
 * A one-button notice about network settings. It is three quarters of the screen wide and cannot
 * be closed by tapping outside. Its only button closes it. It holds no text fields and reports
 * nothing back to the caller, so showing it is all a caller does.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

/**
 * 网络设置提示框
 */
public class NetworkerDialog extends DialogFragment implements View.OnClickListener {

    private View mRootView;

    private TextView tvYes;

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
            int dialogWidth = (int) (dm.widthPixels * 0.75);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // onCreateView keeps the inflated root, and onActivityCreated looks up the button in it
        // and wires the listener.
        mRootView = View.inflate(getActivity().getApplicationContext(), R.layout.network_dialog, null);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        tvYes = (TextView) mRootView.findViewById(R.id.tv_yes);
        tvYes.setOnClickListener(this);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Only tv_yes gets this listener, and both branches dismiss, so any click closes the
        // dialog.
        switch (view.getId()) {
            case R.id.tv_yes:
                dismiss();
                break;
            default:
                dismiss();
        }
    }


}
