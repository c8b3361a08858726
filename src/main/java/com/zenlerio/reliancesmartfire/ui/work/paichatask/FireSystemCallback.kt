/*
 * Applies a fire system picked from the drop-down to the repair screen. Picking the same system
 * again does nothing. A different system replaces the system fields in paiChaInfo and clears
 * facility, location and trouble, both in paiChaInfo and on screen.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.widget.EditText
import android.widget.TextView
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.FireSystem
import com.zenlerio.reliancesmartfire.model.fullName
import com.zenlerio.reliancesmartfire.widget.SelectFireSystemPopWindow

internal class FireSystemCallback(private val listener: FireSystemClickListener): SelectFireSystemPopWindow.CallbackForResult {
    override fun callback(data: FireSystem) {
        // Matching uuid and typeId count as the same system, so the facility and trouble already
        // entered are kept.
        if (listener.activity.fireSystem?.uuid == data.uuid && listener.activity.fireSystem?.typeId == data.typeId)
            return
        listener.activity.fireSystem = data
        listener.activity.fireSystem?.let {
            listener.activity.paiChaInfo.systemId = it.uuid
            listener.activity.paiChaInfo.systemName = it.name
            listener.activity.paiChaInfo.systemTypeId = it.typeId
            listener.activity.paiChaInfo.systemType = it.type
        }
        // Facilities are listed from the selected system, so one chosen under the old system must
        // not remain.
        listener.activity.fireFacility = null
        listener.activity.findViewById<TextView>(R.id.tvFireFacility).text = ""
        listener.activity.paiChaInfo.facilityId = ""
        listener.activity.paiChaInfo.facilityName = ""
        listener.activity.paiChaInfo.location = ""
        listener.activity.paiChaInfo.trouble = ""
        listener.activity.findViewById<TextView>(R.id.tvTrouble).text = ""
        listener.activity.findViewById<EditText>(R.id.tvFacilityLocation).setText("")
        listener.activity.findViewById<TextView>(R.id.tvFireSystem).text =
                listener.activity.fireSystem?.fullName
    }
}
