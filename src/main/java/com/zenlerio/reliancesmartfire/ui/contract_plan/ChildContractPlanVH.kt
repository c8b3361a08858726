/*
 * Child row view holder for the expandable contract plan list: it shows the plan name and the view
 * found at R.id.space.
 */
package com.zenlerio.reliancesmartfire.ui.contract_plan

import android.view.View
import android.widget.TextView

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.common.expandgroup.ChildVH

class ChildContractPlanVH(itemView: View) : ChildVH(itemView) {
    var tvPlanName: TextView = itemView.findViewById(R.id.tvPlanName)
    var bottomBg: View = itemView.findViewById(R.id.space)
}
