/*
 * Shows a full-screen, bottom-anchored dialog offering four kinds of content, voice, text, picture
 * and video, for an item identified by a position. showContentDialog stores the position before
 * showing the dialog. Each option click reports that position to the callback and dismisses the
 * dialog, while a tap on the background view only dismisses it. The window is configured in the
 * constructor before the content is set.
 */
package com.zenlerio.reliancesmartfire.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

public class WorkContentDialog extends Dialog implements View.OnClickListener {

    private Dialog mDialog;
    private View bg;
    private TextView mVoice;
    private TextView mText;
    private TextView mPicture;
    private TextView mVoide;
    /**
     * Set by showContentDialog and passed back unchanged to whichever callback method fires.
     */
    private int position;
    private ContentDialogCallBack callBack;

    /**
     * GONE frees the layout space, so the picture and video options move into it; the views exist
     * once the constructor has run.
     */
    public void setVoiceAndTextUnVisible() {
        mVoice.setVisibility(View.GONE);
        mText.setVisibility(View.GONE);
    }

    public interface ContentDialogCallBack {
        void clickVoice(int viewHolderPosition);

        void clickText(int viewHolderPosition);

        void clickPicture(int viewHolderPosition);

        void clickVideo(int viewHolderPosition);

    }

    public WorkContentDialog(Context context) {
        super(context, R.style.MyAlertDialog);
        Window window = getWindow();
        // requestFeature must come before setContentView further down, or Android throws at
        // runtime.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        //设置透明边框
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        //设置执行动画
        params.windowAnimations = R.style.MyDialogAnimation;
        //宽高
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Filling the screen makes taps around the options land on the background view inside the
        // dialog, which handles them as a dismiss.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        //停靠底部
        params.gravity = Gravity.BOTTOM;
        //设置属性
        window.setAttributes(params);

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


    /**
     * The position is stored before showing, so every later click reports the item the dialog was
     * opened for.
     */
    public void showContentDialog(int pos) {
        position = pos;
        show();
    }

    @Override
    public void onClick(View v) {
        // With no callback set, every click is ignored, the background included, so the dialog can
        // then only be closed another way.
        if (callBack == null)
            return;
        switch (v.getId()) {
            case R.id.rl_dialog_bg:
                dismiss();
                break;
            case R.id.tv_voice:
                callBack.clickVoice(position);
                dismiss();
                break;
            case R.id.tv_text:
                callBack.clickText(position);
                dismiss();
                break;
            case R.id.tv_picture:
                callBack.clickPicture(position);
                dismiss();
                break;
            case R.id.tv_video:
                callBack.clickVideo(position);
                dismiss();
                break;

        }
    }

    public void setCallBack(ContentDialogCallBack callBack) {
        this.callBack = callBack;
    }
}
