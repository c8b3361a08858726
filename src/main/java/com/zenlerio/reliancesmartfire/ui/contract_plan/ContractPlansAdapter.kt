/*
 * Feeds an expandable list in which each ContractData is a group header showing its name, and each
 * of its plans is a child row showing the plan's name and status. Group and child counts are read
 * straight from list and each group's plans, so the list must not change unless the adapter is
 * told. Tapping a header toggles the group between expandGroup and collapseGroup and swaps its
 * arrow. Tapping a child passes its group and child index to itemClick, which must be set through
 * setOnItemClickListener before any child row is tapped.
 */
package com.zenlerio.reliancesmartfire.ui.contract_plan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.common.expandgroup.ChildVH
import com.zenlerio.reliancesmartfire.common.expandgroup.ExpandableAdapter
import com.zenlerio.reliancesmartfire.common.expandgroup.GroupVH
import com.zenlerio.reliancesmartfire.model.ContractData
import com.zenlerio.reliancesmartfire.model.Plan

class ContractPlansAdapter(val list: List<ContractData>) :
    ExpandableAdapter<GroupVH, ChildVH>() {
    /**
     * Being lateinit, this must be assigned before a child click reads it, or that read throws.
     */
    lateinit var itemClick: OnItemClickListener
    override fun getGroupCount(): Int {
        return list.size
    }

    override fun getChildCount(groupIndex: Int): Int {
        return list[groupIndex].plans.size
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GroupVH {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.item_group_contract_plan, parent, false)
        return GroupContractPlanVH(view)
    }

    /**
     * The arrow icon is set from the group's expanded state on every bind and changed again inside
     * the click listener.
     */
    override fun onBindGroupViewHolder(holder: GroupVH, groupIndex: Int) {
        // The cast holds only because onCreateGroupViewHolder always builds a GroupContractPlanVH.
        val headerHolder =
            holder as GroupContractPlanVH
        headerHolder.contractName.text = list[groupIndex].name
        headerHolder.contractName.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (isExpanded(groupIndex)) R.drawable.icon_up_arrows else R.drawable.icon_down_arrows,
            0
        )
        // isExpanded is checked at tap time, not bind time, so the arrow and the toggle follow the
        // group's current state; groupIndex is the one captured at this bind.
        val listener = View.OnClickListener {
            if (isExpanded(groupIndex)) {
                headerHolder.contractName.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.icon_down_arrows,
                    0
                )
                collapseGroup(groupIndex)
            } else {
                headerHolder.contractName.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.icon_up_arrows,
                    0
                )
                expandGroup(groupIndex)
            }
        }
        headerHolder.itemView.setOnClickListener(listener)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): ChildVH {
        val inflater = LayoutInflater.from(parent.context)
        val child: View = inflater.inflate(R.layout.item_child_contract_plan, parent, false)
        return ChildContractPlanVH(child)
    }

    override fun onBindChildViewHolder(holder: ChildVH, groupIndex: Int, childIndex: Int) {
        // The cast relies on onCreateChildViewHolder always returning a ChildContractPlanVH.
        val childViewHolder =
            holder as ChildContractPlanVH
        // Only the last child hides bottomBg: with 3 plans, childIndex 2 gives 3 == 3, so GONE,
        // while 0 and 1 stay VISIBLE. Both branches are needed because recycled holders keep their
        // old visibility.
        if (getChildCount(groupIndex) == childIndex + 1) {
            childViewHolder.bottomBg.visibility = View.GONE
        } else {
            childViewHolder.bottomBg.visibility =
                View.VISIBLE
        }
        val planData: Plan = list[groupIndex].plans.get(childIndex)
        // The empty string adds nothing, so the text is the plan name, a colon, then the status.
        childViewHolder.tvPlanName.text = planData.name + ":" + "" + planData.status
        childViewHolder.itemView.setOnClickListener {
            itemClick?.onItemClick(groupIndex, childIndex)
        }
    }

    public fun setOnItemClickListener(itemClick: OnItemClickListener) {
        this.itemClick = itemClick
    }

    interface OnItemClickListener {
        // 第几项父布局  第几项子项
        fun onItemClick(groupIndex: Int, childIndex: Int)
    }
}
