package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.content.DialogInterface

/**
 * Dialog button handler for back press; the click only dismisses.
 */
internal object ContinueSubmitClick : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
    }
}
