package com.zenlerio.reliancesmartfire.ui.work.measuretask

import android.content.DialogInterface

/**
 * Wraps a no-argument function as a dialog click listener, ignoring the dialog and which button
 * fired.
 */
internal class RunOnClick(private val transform: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        transform.invoke()
    }

}
