/*
 * Holds the group header's contract-name view, looked up once when the holder is built so each
 * bind reuses it.
 */
package com.zenlerio.reliancesmartfire.ui.contract_plan

import android.view.View
import android.widget.TextView
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.common.expandgroup.GroupVH

class GroupContractPlanVH(itemView: View) : GroupVH(itemView) {
    var contractName: TextView

    init {
        contractName = itemView.findViewById(R.id.tvContractName)

    }
}
