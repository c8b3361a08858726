package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.content.DialogInterface

// Dialog button that only dismisses the dialog.
object SignPhotoLostCancel : DialogInterface.OnClickListener {
    /**
     * Empty body: the platform dismisses the dialog after any button click.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
