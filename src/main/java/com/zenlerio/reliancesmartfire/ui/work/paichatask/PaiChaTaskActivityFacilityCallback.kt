/*
 * Receives the facility chosen in the facility pop-up. It stores the facility on the activity,
 * copies its uuid and name into paiChaInfo, and shows its name in the facility text view.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.widget.TextView
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.FireFacility
import com.zenlerio.reliancesmartfire.widget.SelectFireFacilityPopWindow

class PaiChaTaskActivityFacilityCallback(val activity: PaiChaTaskActivity) :
    SelectFireFacilityPopWindow.CallbackForResult {
    override fun callback(data: FireFacility) {
        activity.fireFacility = data
        activity.fireFacility?.let {
            activity.paiChaInfo.facilityId = it.uuid
            activity.paiChaInfo.facilityName = it.name
        }
        activity.findViewById<TextView>(R.id.tvFireFacility).text = activity.fireFacility?.name
    }
}
