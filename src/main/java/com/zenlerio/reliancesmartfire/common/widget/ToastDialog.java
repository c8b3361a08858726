/*
 * Shows a message as a full-screen, transparent, untitled dialog fragment that closes when its
 * background is tapped. showToastDialog stores the text and then shows the fragment under the tag
 * "toast". The text reaches the screen only when onCreateView inflates the layout and initView
 * copies it into the label. onStart then stretches the window to match the parent in both
 * directions.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

public class ToastDialog extends DialogFragment implements View.OnClickListener  {
    private View mRootView;
    private TextView tvContent;
    private View bg;
    /**
     * Empty by default, so a fragment shown without showToastDialog displays a blank label.
     */
    private String content="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Lets the back key cancel the dialog.
        getDialog().setCancelable(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Makes the window background transparent so that only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);

        // Inflated without a parent; the window size is set later in onStart.
        mRootView = inflater.inflate(R.layout.dialog_toast,null);
        initView();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // add style to the dialog
        setStyle(DialogFragment.STYLE_NO_TITLE,android.R.style.Theme_Holo_Dialog_MinWidth);
        super.onActivityCreated(savedInstanceState);
    }

   @Override
    public void onStart() {
        // make the dialog fill the screen
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        super.onStart();
    }

    private void initView(){
        bg = mRootView.findViewById(R.id.rl_bg);
        bg.setOnClickListener(this);
        tvContent= (TextView) mRootView.findViewById(R.id.tv_content);
        tvContent.setText(content);

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only the background view is given this listener, so a tap on it is what dismisses the
        // dialog.
        if (i == R.id.rl_bg){
            dismiss();

        }
    }
    public void showToastDialog(FragmentManager fragment_manager, String str){
        // The content must be set before show, because it is copied into the label only when the
        // view is created; changing it after that does not update the label.
        this.content = str;
        show(fragment_manager,"toast");

    }

}
