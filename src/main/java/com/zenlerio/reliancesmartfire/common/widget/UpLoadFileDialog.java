/*
 * A DialogFragment that shows a title, a message and two buttons from the permission_dialog layout
 * and reports which button was tapped. The setters only store strings in fields, and
 * onActivityCreated copies the non-empty ones onto the inflated views, so the setters must run
 * before the fragment builds its views to have any effect. onStart sizes the window, and each
 * button click dismisses the dialog and then passes flag 1 (yes) or 0 (no) to the listener, if one
 * is set.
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

/**
 * 权限提示弹窗
 */

public class UpLoadFileDialog extends DialogFragment implements View.OnClickListener {

  private View mRootView;

  private String content = null;
  private String left = null;
  private String right = null;
  private String title = null;
  private TextView mTitle,contrnt;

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
      // Width is 75% of the screen, truncated by the int cast: a 1080 px wide display gives 810
      // px, while the height wraps the content.
      dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    super.onStart();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Only outside touches are blocked here; the back key can still cancel the fragment's dialog.
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

    // The window background is made transparent, so only what the inflated layout draws is
    // visible.
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    mRootView = View.inflate(getActivity().getApplicationContext(), R.layout.permission_dialog, null);
    return mRootView;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    // mRootView was set in onCreateView, which runs before this callback, so the lookups below
    // have a root to search.
    contrnt= (TextView) mRootView.findViewById(R.id.tv_content);
    mTitle= (TextView) mRootView.findViewById(R.id.tv_title);
    // A null or empty title leaves the layout's own text in place; the same holds for the message
    // and both button labels below.
    if (!TextUtils.isEmpty(title)) {
      mTitle.setText(title);
    }
    if (!TextUtils.isEmpty(content)){
      contrnt.setText(content);
    }
    TextView yes = (TextView) mRootView.findViewById(R.id.tv_yes);
    yes.setOnClickListener(this);
    if (!TextUtils.isEmpty(left))
      yes.setText(left);
    TextView no = (TextView) mRootView.findViewById(R.id.tv_no);
    if (!TextUtils.isEmpty(right)) no.setText(right);
    no.setOnClickListener(this);
    super.onActivityCreated(savedInstanceState);
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * The left text labels the tv_yes button and the right text labels tv_no.
   */
  public void setButtonInfos(String left, String right) {
    this.left = left;
    this.right = right;
  }

  @Override public void onClick(View v) {
    // The dialog is dismissed before the listener is called, and a click from any other view id
    // only dismisses.
    dismiss();
    switch (v.getId()) {
      case R.id.tv_yes:
        if(listener!=null){
          listener.onClick(UpLoadFileDialog.PERMISSION_DIALOG_POSITIVE_FLAG, v);
        }
        break;
      case R.id.tv_no:
        if(listener!=null){
          listener.onClick(UpLoadFileDialog.PERMISSION_DIALOG_NEGATIVE_FLAG, v);
        }
    }
  }

  /**
   * This may stay null, in which case button clicks just close the dialog.
   */
  private OnClickPermissionListener  listener;

  public void setPermissionListener(OnClickPermissionListener listener){
    this.listener = listener;
  }
  public interface OnClickPermissionListener {
    void onClick(int which, View view);
  }

  /**
   * 拒绝权限
   */
  public static final int PERMISSION_DIALOG_NEGATIVE_FLAG = 0;
  /**
   * 确认
   */
  public static final int PERMISSION_DIALOG_POSITIVE_FLAG = 1;
}
