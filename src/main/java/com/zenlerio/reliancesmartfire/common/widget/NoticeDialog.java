/*
 * A one-button notice that reuses the login layout with its no button hidden. showDialog sets the
 * message and button text and then shows the dialog. Both values are applied in onActivityCreated,
 * so they must be set before the fragment is added. Unlike the other dialogs in this package, a
 * tap outside closes it.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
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

public class NoticeDialog extends DialogFragment implements View.OnClickListener {

    private View mRootView;
    private TextView contrnt;
    private TextView tvYes;
    private TextView tvNo;

    /**
     * These defaults are used when the dialog is shown with plain show() instead of showDialog.
     */
    private String content = "确认删除？";
    private String confirm = "确定";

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
            int dialogWidth = (int) (dm.widthPixels * 0.75);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mRootView = View.inflate(getActivity().getApplicationContext(), R.layout.login_dialog, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        contrnt = (TextView) mRootView.findViewById(R.id.tv_content);
        // Null or empty content keeps these defaults. confirm, however, is applied without a
        // check, so whatever showDialog passed becomes the button label.
        if (!TextUtils.isEmpty(content)) {
            contrnt.setText(content);
        }
        tvYes = (TextView) mRootView.findViewById(R.id.tv_yes);
        tvYes.setText(confirm);
        tvYes.setOnClickListener(this);

        tvNo = (TextView) mRootView.findViewById(R.id.tv_no);
        // GONE removes the no button from the layout, leaving yes as the only button; no listener
        // is set on it.
        tvNo.setVisibility(View.GONE);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_yes:
                dismiss();
                break;
        }

    }

    public void showDialog(FragmentManager fragmentManager, String tag, String content, String confrim) {

        // Stored before show because onActivityCreated reads these fields after the fragment is
        // added.
        this.content = content;
        this.confirm = confrim;
        NoticeDialog.this.show(fragmentManager, tag);
    }
}
