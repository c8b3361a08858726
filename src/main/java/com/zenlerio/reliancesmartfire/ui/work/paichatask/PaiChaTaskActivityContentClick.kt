/*
 * Click listener that builds a new WorkContentDialog on every click, wires it to a new
 * PaiChaTaskActivityContentCallback for the same activity, and then shows it.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.view.View
import com.zenlerio.reliancesmartfire.widget.WorkContentDialog

class PaiChaTaskActivityContentClick(val activity: PaiChaTaskActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = WorkContentDialog(activity)
        dialog.setCallBack(
            PaiChaTaskActivityContentCallback(activity)
        )
        dialog.show()
    }
}
