package com.zenlerio.reliancesmartfire.ui.work.measuretask

import android.content.DialogInterface

/**
 * Second button handler that also does nothing and only lets the dialog close.
 */
internal object Level1FragmentShowAttachNotExists2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
