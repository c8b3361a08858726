/*
 * A plain Dialog built through the nested builder, showing a title, a message and yes/no buttons
 * from update_dialog. The builder collects strings, the context and a theme, and the private
 * constructor copies them into fields. onCreate inflates the layout, then runs initView, initData
 * and initEvent in that order, because both the texts and the click handlers need the views found
 * first. Button clicks only call the listener, outside touches are off and a first back press is
 * consumed, so closing the dialog is left to the listener's code.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

/**
 * 对话框
 */
public class UpdateDialog extends Dialog {

    public interface DialogListener {
        void onYesClick();

        void onNoClick();
    }

    public static class Buildler {
        private String mTitle;
        private String mContent;
        private String mLeftMessage;
        private String mRightMessage;
        /**
         * The default theme used when style() is never called.
         */
        private int style = R.style.MyDialog;
        private Context context;

        public Buildler title(String title) {
            mTitle = title;
            return this;
        }

        public Buildler content(String content) {
            mContent = content;
            return this;
        }

        public Buildler leftMessage(String leftMsg) {
            mLeftMessage = leftMsg;
            return this;
        }

        public Buildler rightMessage(String rightMsg) {
            mRightMessage = rightMsg;
            return this;
        }

        /**
         * build() passes this straight to the Dialog constructor, so it has to be set before
         * build().
         */
        public Buildler context(Context context1) {
            context = context1;
            return this;
        }

        public Buildler style(int style1) {
            style = style1;
            return this;
        }

        public UpdateDialog build() {
            return new UpdateDialog(this);
        }
    }

    private UpdateDialog(Buildler builder) {
        // The theme goes to the Dialog constructor and is also kept in the style field.
        super(builder.context, builder.style);
        mTitle = builder.mTitle;
        mContent = builder.mContent;
        mLeftMessage = builder.mLeftMessage;
        mRightMessage = builder.mRightMessage;
        style = builder.style;
    }

    private String mTitle, mContent, mLeftMessage, mRightMessage;

    private TextView yes, no, title;
    private TextView content;
    private int style;
    /**
     * True by default; setNoCancel must be called before the dialog is first shown to hide the no
     * button.
     */
    private boolean isCancel = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        yes = (TextView) findViewById(R.id.tv_yes);
        no = (TextView) findViewById(R.id.tv_no);
        content = (TextView) findViewById(R.id.tv_content);
        title = (TextView) findViewById(R.id.tv_progress_title);
        // isCancel is read once here when the dialog is created; if setNoCancel is called later,
        // the button stays visible, but the check in its click handler stops it from reaching the
        // listener.
        if (isCancel) {
            no.setVisibility(View.VISIBLE);
        }else{
            no.setVisibility(View.GONE);
        }
        // keylistener is an instance field initializer, so it is already set by the time onCreate
        // runs.
        setOnKeyListener(keylistener);
    }

    private void initData() {
        // Only null keeps the layout's default text; unlike UpLoadFileDialog, an empty string does
        // overwrite it.
        if (mTitle != null)
            title.setText(mTitle);
        if (mContent != null)
            content.setText(mContent);

        if (mLeftMessage != null)
            yes.setText(mLeftMessage);

        if (mRightMessage != null)
            no.setText(mRightMessage);
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onYesClick();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no button calls onNoClick only while isCancel is still true.
                if (isCancel && listener != null)
                    listener.onNoClick();
            }
        });
    }


    public void setOnDialogLister(DialogListener lister) {
        this.listener = lister;
    }

    private DialogListener listener;

    /**
     * This only updates the field, which initData reads in onCreate, and Dialog runs onCreate
     * once, on the first show, so calling this afterwards does not change the shown text.
     */
    public void setContent(String message){
        mContent= message;
    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only back-key events with repeat count 0 are consumed; repeats from a held key and
            // all other keys return false and go on to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    public void setNoCancel() {
        isCancel = false;
    }
}
