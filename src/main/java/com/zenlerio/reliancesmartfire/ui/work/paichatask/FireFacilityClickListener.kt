/*
 * Opens the facility drop-down under the tapped view, sized to its width and filled with the
 * selected fire system's facilities. FireFacilityCallback receives the pick. With no fire system
 * selected, it only shows a toast.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.view.View
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.util.toast
import com.zenlerio.reliancesmartfire.widget.SelectFireFacilityPopWindow

class FireFacilityClickListener(val activity: RepairTaskActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (this.activity.fireSystem == null) {
            App.instance.toast("请先选择《消防系统》")
        } else {
            val selectPop = SelectFireFacilityPopWindow(activity)
            selectPop.inits(view.width, this.activity.fireSystem!!.facilities)
            selectPop.showAsDropDown(view)
            selectPop.addCallbackForResult(FireFacilityCallback(this))
        }
    }
}
