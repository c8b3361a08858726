package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.content.DialogInterface

/**
 * Empty handler; the button only dismisses the dialog.
 */
object ProcessPhotoLostCancel : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
