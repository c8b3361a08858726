/*
 * Applies a fire system chosen in the system pop-up. Its uuid, name, type id and type are copied
 * into paiChaInfo. Every value that depends on the system is then cleared: the facility, the
 * facility id and name, the location, the trouble, and their text views. The label shows the
 * system's fullName.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.widget.EditText
import android.widget.TextView
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.FireSystem
import com.zenlerio.reliancesmartfire.model.fullName
import com.zenlerio.reliancesmartfire.widget.SelectFireSystemPopWindow

class PaiChaTaskActivityFireSystemCallback(val activity: PaiChaTaskActivity) :
    SelectFireSystemPopWindow.CallbackForResult {
    override fun callback(data: FireSystem) {
        // Same system picked again: keep the current facility and trouble selection
        if (activity.fireSystem?.uuid == data.uuid && activity.fireSystem?.typeId == data.typeId) return
        activity.fireSystem = data
        activity.fireSystem?.let {
            activity.paiChaInfo.systemId = it.uuid
            activity.paiChaInfo.systemName = it.name
            activity.paiChaInfo.systemTypeId = it.typeId
            activity.paiChaInfo.systemType = it.type
        }
        activity.fireFacility = null
        activity.findViewById<TextView>(R.id.tvFireFacility).text = ""
        activity.paiChaInfo.facilityId = ""
        activity.paiChaInfo.facilityName = ""
        activity.paiChaInfo.location = ""
        activity.paiChaInfo.trouble = ""
        activity.findViewById<TextView>(R.id.tvTrouble).text = ""
        activity.findViewById<EditText>(R.id.tvFacilityLocation).setText("")
        activity.findViewById<TextView>(R.id.tvFireSystem).text = activity.fireSystem?.fullName
    }
}
