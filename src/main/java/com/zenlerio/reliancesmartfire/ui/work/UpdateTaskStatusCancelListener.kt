/*
 * Does nothing when clicked, for dialog buttons that need no follow-up work.
 */
package com.zenlerio.reliancesmartfire.ui.work

import android.content.DialogInterface

object UpdateTaskStatusCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
