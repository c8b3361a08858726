package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.view.View
import com.zenlerio.reliancesmartfire.widget.WorkContentDialog

/**
 * Opens the work-content dialog with a fresh callback on every click.
 */
internal class AddClickListener(val activity: RepairTaskActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val dialog = WorkContentDialog(this.activity)
        dialog.setCallBack(ContentCallback(this))
        dialog.show()
    }
}
