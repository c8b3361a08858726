/*
 * Wraps an AlertDialog built once in the constructor with a two-item list; a tap closes the dialog
 * and hands the callback the item's index plus one.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Lets the user pick the kind of feedback; the callback gets 1 for product, 2 for function.
 */
public class FeedBackDialog {

    private final AlertDialog dialog;
    private Dialogcallback callback;

    public interface Dialogcallback {
        void dialog(int result);
    }

    public FeedBackDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setItems(new String[]{"产品建议", "功能建议"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The callback is read at tap time, so setCallback may come after the
                        // constructor or even after show; with none set the tap only closes the
                        // list.
                        if (callback != null) {
                            callback.dialog(which + 1);
                        }
                    }
                })
                .create();
    }

    public void setCallback(Dialogcallback callback) {
        this.callback = callback;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
