/*
 * A dialog fragment that keeps the position and message given to showDialog in fields, builds an
 * alert from them when the fragment creates its dialog, and on the delete button passes the stored
 * position to the judge set beforehand.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Asks before deleting the row at a position; yes hands the position to the judge's delet.
 */
public class DelectDialog extends DialogFragment {

    private DeletJudge judge;
    private int position;
    private String prefix;

    public interface DeletJudge {
        void delet(int position);
    }

    public void setDeletJudge(DeletJudge judge) {
        this.judge = judge;
    }

    public void showDialog(FragmentManager manager, String tag, int position) {
        showDialog(manager, tag, position, "");
    }

    /**
     * @param prefix a warning shown in place of the plain question, when not empty
     */
    public void showDialog(FragmentManager manager, String tag, int position, String prefix) {
        this.position = position;
        this.prefix = prefix;
        // When the fragment is already shown, the new position and prefix still replace the stored
        // ones, so the open dialog's delete button acts on the latest position while its message
        // stays as built.
        if (!isAdded()) {
            show(manager, tag);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(TextUtils.isEmpty(prefix) ? "确定删除吗？" : prefix)
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a judge the delete button only closes the dialog.
                        if (judge != null) {
                            judge.delet(position);
                        }
                    }
                })
                .create();
    }
}
