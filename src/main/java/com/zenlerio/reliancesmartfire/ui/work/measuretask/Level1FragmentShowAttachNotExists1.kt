package com.zenlerio.reliancesmartfire.ui.work.measuretask

import android.content.DialogInterface

/**
 * Button handler that does nothing, so pressing it only lets the dialog close.
 */
internal object Level1FragmentShowAttachNotExists1 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
