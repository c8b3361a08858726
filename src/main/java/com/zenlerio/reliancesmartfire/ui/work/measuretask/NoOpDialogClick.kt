/*
 * Dialog click listener that ignores every click, whichever button was pressed.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import android.content.DialogInterface

internal object NoOpDialogClick : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, p1: Int) {
    }
}
