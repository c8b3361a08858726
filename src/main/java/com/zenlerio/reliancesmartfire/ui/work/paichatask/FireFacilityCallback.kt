/*
 * Applies a facility picked from the drop-down to the repair screen. It stores the facility on the
 * activity, copies its uuid and name into paiChaInfo, and shows the name in tvFireFacility.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.widget.TextView
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.FireFacility
import com.zenlerio.reliancesmartfire.widget.SelectFireFacilityPopWindow

internal class FireFacilityCallback(private val listener: FireFacilityClickListener):
        SelectFireFacilityPopWindow.CallbackForResult {
    override fun callback(data: FireFacility) {
        listener.activity.fireFacility = data
        listener.activity.fireFacility?.let {
            listener.activity.paiChaInfo.facilityId = it.uuid
            listener.activity.paiChaInfo.facilityName = it.name
        }
        listener.activity.findViewById<TextView>(R.id.tvFireFacility)
                .text = listener.activity.fireFacility?.name
    }
}
