/*
 * A full-screen, bottom-anchored dialog that offers four kinds of content (picture, text, video,
 * voice) for an item at a position the caller supplies. showContentDialog stores the position and
 * shows the dialog. Tapping a choice calls the matching callback with that position and then
 * dismisses the dialog, while a tap on the background view only dismisses it.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

public class WorkContentDialog extends Dialog implements View.OnClickListener {


    private View bg;
    private TextView mVoice;
    private TextView mPicture;
    private TextView mVoide;
    private TextView mText;
    private Dialog mDialog;
    private ContentDialogCallBack callBack;
    /**
     * Holds the position given to the latest showContentDialog call; it stays 0 if show() is
     * called directly first.
     */
    private int position;

    public WorkContentDialog(Context context) {
        super(context, R.style.MyAlertDialog);
        Window window = getWindow();
        // A window feature has to be requested before setContentView adds content.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 设置弹出的动画
        layoutParams.windowAnimations = R.style.MyDialogAnimation;
        // 设置弹出的view的宽度为屏幕宽度
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        setContentView(R.layout.add_content_dialog);
        setCanceledOnTouchOutside(true);

        bg = findViewById(R.id.rl_dialog_bg);
        mVoice = (TextView) findViewById(R.id.tv_voice);
        mText = (TextView) findViewById(R.id.tv_text);
        mPicture = (TextView) findViewById(R.id.tv_picture);
        mVoide = (TextView) findViewById(R.id.tv_video);

        bg.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mText.setOnClickListener(this);
        mPicture.setOnClickListener(this);
        mVoide.setOnClickListener(this);
    }

    public void showContentDialog(int position) {
        this.position = position;
        show();
    }

    @Override
    public void onClick(View v) {
        // Without a callback every tap returns here, so not even the background tap closes the
        // dialog.
        if (callBack == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_picture:
                // The callback runs before dismiss, while the dialog is still showing.
                callBack.clickPicture(position);
                dismiss();
                break;
            case R.id.tv_text:
                callBack.clickText(position);
                dismiss();
                break;
            case R.id.tv_video:
                // The video choice is routed to clickvoide.
                callBack.clickvoide(position);
                dismiss();
                break;
            case R.id.tv_voice:
                callBack.clickVoice(position);
                dismiss();
                break;
            case R.id.rl_dialog_bg:
                dismiss();
                break;
        }

    }

    public void setCallBack(ContentDialogCallBack callBack1) {
        this.callBack = callBack1;
    }

    public interface ContentDialogCallBack {
        void clickPicture(int position);


        void clickText(int position);

        void clickVoice(int position);

        void clickvoide(int position);
    }
}
