/*
 * Asks the user to log in again. The no button only closes the dialog. The yes button resets the
 * app's base info to null, deletes all UserInfos rows, starts an activity for the action
 * "go_login" and finishes the activity given through setContext. onActivityCreated applies the
 * content text, so setContent must be called before the dialog is shown.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

public class LoginDialog extends DialogFragment implements
        View.OnClickListener {

    private View mRootView;
    private String content = null;
    private TextView contrnt;
    private Activity activity;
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
        mRootView = View.inflate(getActivity().getApplicationContext(), R.layout.login_dialog, null);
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
        TextView tvNo = (TextView) mRootView.findViewById(R.id.tv_no);
        tvNo.setOnClickListener(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no:
                dismiss();
                 break;
            case R.id.tv_yes:
                goLogin();
                break;
        }
    }

    /**
     * Must be set before yes is pressed, because goLogin calls finish on this activity.
     */
    public void setContext(Activity activity) {
        this.activity = activity;
    }
    private void goLogin() {
        Intent intent = new Intent();
        intent.setAction("go_login");
        // The stored session is cleared before the login screen starts, so that screen finds no
        // user.
        App.initBaseInfo(null);
        UserInfos.deleteAll(UserInfos.class);
        // The login screen is launched from the fragment's host activity. The activity finished is
        // the one from setContext, and the two need not be the same.
        getActivity().startActivity(intent);
        activity.finish();
        Log.i("000", "goLogin: "+activity.getLocalClassName());
    }
    public void setContent(String content) {
        this.content = content;
    }
}
