package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Spinning wait mark shown over a screen while a request runs; the user cannot close it.
 */
public class LoadingDialog extends DialogFragment {

    /** Set from show() until dismiss(), also while the transaction of show() is still pending. */
    private boolean showing;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(new LoadingView(requireContext()));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        return dialog;
    }

    /**
     * Shows it unless it is showing already.
     */
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        if (showing) {
            return;
        }
        showing = true;
        super.show(manager, tag);
    }

    /**
     * Closes it if it is showing or about to show; a second call does nothing.
     */
    @Override
    public void dismiss() {
        if (showing) {
            showing = false;
            dismissAllowingStateLoss();
        }
    }
}
