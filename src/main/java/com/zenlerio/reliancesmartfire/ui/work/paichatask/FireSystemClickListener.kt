/*
 * Opens the fire-system drop-down under the tapped view, matching its width and listing the
 * activity's fireSystems. FireSystemCallback handles the choice.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.view.View
import com.zenlerio.reliancesmartfire.widget.SelectFireSystemPopWindow

class FireSystemClickListener(val activity: RepairTaskActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val selectPop = SelectFireSystemPopWindow(activity)
        selectPop.inits(view.width, activity.fireSystems)
        selectPop.showAsDropDown(view)
        selectPop.addCallbackForResult(FireSystemCallback(this))
    }
}
