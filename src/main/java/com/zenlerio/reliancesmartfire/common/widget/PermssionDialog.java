/*
 * Shows a modal two-button prompt in a dialog fragment and reports which button was tapped through
 * a callback. Callers set the title, message, button labels and listener before the dialog is
 * shown, because onActivityCreated copies any non-empty text into the inflated views and values
 * set later are not displayed. onStart sizes the window, and onClick dismisses the dialog before
 * passing a positive or negative flag to the listener.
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

public class PermssionDialog extends DialogFragment implements View.OnClickListener {
    private View mRootView;
    private String content = null;
    private String left = null;
    private String right = null;
    private String title = null;
    private TextView mTitle;

    private TextView contrnt;

    public static final int PERMISSION_DIALOG_NEGATIVE_FLAG = 0;
    public static final int PERMISSION_DIALOG_POSITIVE_FLAG = 1;

    private OnClickPermissionListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is three quarters of the screen width, so a 1080 px wide display gives 810 px,
            // while the height follows the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taps outside the window do not dismiss it, and the transparent window background lets
        // the inflated layout's own background show.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mRootView = View.inflate(getActivity().getApplicationContext(), R.layout.dialog_uploadfile, null);

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        contrnt = mRootView.findViewById(R.id.tv_content);
        mTitle = mRootView.findViewById(R.id.tv_title);
        // Null or empty values leave the text defined in the layout unchanged.
        if (!TextUtils.isEmpty(title)) mTitle.setText(title);
        if (!TextUtils.isEmpty(content)) contrnt.setText(content);
        // The tv_yes view takes the left label and reports the positive flag, while tv_no takes
        // the right label and reports the negative flag.
        TextView temp = mRootView.findViewById(R.id.tv_yes);
        temp.setOnClickListener(this);
        if (!TextUtils.isEmpty(left)) temp.setText(left);
        temp = mRootView.findViewById(R.id.tv_no);
        if (!TextUtils.isEmpty(right)) temp.setText(right);
        temp.setOnClickListener(this);

        super.onActivityCreated(savedInstanceState);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setButtonInfos(String left, String right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs, whichever button was pressed, and with
        // no listener set a tap only closes it.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_yes:
                if (listener != null) {
                    listener.onClick(PERMISSION_DIALOG_POSITIVE_FLAG, view);
                }
                break;
            case R.id.tv_no:
                if (listener != null) {
                    listener.onClick(PERMISSION_DIALOG_NEGATIVE_FLAG, view);
                }
                break;
        }
    }

    /**
     * flag is PERMISSION_DIALOG_POSITIVE_FLAG (1) or PERMISSION_DIALOG_NEGATIVE_FLAG (0), and view
     * is the tapped button.
     */
    public interface OnClickPermissionListener {
        void onClick(int flag, View view);
    }

    public void setPermissionListener(OnClickPermissionListener listener) {
        this.listener = listener;
    }
}
