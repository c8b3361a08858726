/*
 * Confirmation dialog that guards back navigation. The caller passes a GoBackJudge to setJudge and
 * shows the fragment; the positive button then hands control back to that judge's goBack.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks before leaving a screen whose changes are not sent; yes calls the judge's goBack.
 */
public class GoBackDialog extends DialogFragment {

    /**
     * Does the actual leaving; stays null until setJudge is called.
     */
    private GoBackJudge judge;

    public interface GoBackJudge {
        void goBack();
    }

    public void setJudge(GoBackJudge judge) {
        this.judge = judge;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("修改尚未提交，确定返回吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a judge the positive button only closes the dialog, the same as
                        // the negative button, whose null listener adds nothing to the dismiss.
                        if (judge != null) {
                            judge.goBack();
                        }
                    }
                })
                .create();
    }
}
