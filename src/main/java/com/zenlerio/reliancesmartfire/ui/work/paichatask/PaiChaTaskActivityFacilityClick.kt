/*
 * Opens the facility pop-up as a drop-down under the clicked view, listing only the facilities of
 * the fire system already chosen on the activity.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.view.View
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.util.toast
import com.zenlerio.reliancesmartfire.widget.SelectFireFacilityPopWindow

class PaiChaTaskActivityFacilityClick(val activity: PaiChaTaskActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Without a chosen system there is no facility list, so the click shows a toast and stops.
        if (activity.fireSystem == null) {
            App.getInstance().toast("请先选择《消防系统》")
            return
        }
        val popWindow = SelectFireFacilityPopWindow(activity)
        popWindow.inits(
            v!!.width,
            activity.fireSystem!!.facilities
        )
        popWindow.showAsDropDown(v)
        popWindow.addCallbackForResult(
            PaiChaTaskActivityFacilityCallback(
                activity
            )
        )
    }
}
