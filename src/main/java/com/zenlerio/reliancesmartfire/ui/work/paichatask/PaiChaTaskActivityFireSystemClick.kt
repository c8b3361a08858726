/*
 * Opens the fire-system pop-up as a drop-down under the clicked view, at that view's width,
 * listing the activity's fireSystems. PaiChaTaskActivityFireSystemCallback handles the user's
 * choice.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.view.View
import com.zenlerio.reliancesmartfire.widget.SelectFireSystemPopWindow

class PaiChaTaskActivityFireSystemClick(val activity: PaiChaTaskActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fireSystemPop = SelectFireSystemPopWindow(activity)
        fireSystemPop.inits(
            v!!.width,
            activity.fireSystems
        )
        fireSystemPop.showAsDropDown(v)
        fireSystemPop.addCallbackForResult(
            PaiChaTaskActivityFireSystemCallback(
                activity
            )
        )
    }
}
