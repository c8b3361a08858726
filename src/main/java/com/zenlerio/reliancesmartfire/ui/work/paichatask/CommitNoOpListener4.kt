package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.content.DialogInterface

/**
 * Dialog button handler that only dismisses.
 */
internal object CommitNoOpListener4: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
    }
}
