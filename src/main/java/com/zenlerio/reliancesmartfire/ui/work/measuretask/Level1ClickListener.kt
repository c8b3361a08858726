/*
 * Handles the delete and detail clicks coming from Level1Adapter rows. Delete first asks for
 * confirmation, telling the fragment whether the row is the last facility across all groups.
 * Detail stores the chosen positions in the shared view model's task and switches the activity to
 * the second level.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import androidx.lifecycle.ViewModelProviders
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.zenlerio.reliancesmartfire.model.FacilityData
import com.zenlerio.reliancesmartfire.ui.work.viewmodel.MeasureTaskViewModel

internal class Level1ClickListener(private val fragment: Level1Fragment) : Level1Adapter.OnClickListener {
    override fun onDelete(group: Int, child: Int) {
        val data = fragment.list[group].list[child]
        val totalFacilityList = ArrayList<FacilityData>()
        fragment.list.forEach { totalFacilityList.addAll(it.list) }
        // For example, one group holding one facility gives true, which changes the popup text and
        // the delete handling.
        val isOnlyOne = totalFacilityList.size == 1

        XPopup.Builder(fragment.context).asConfirm("", fragment.getDeletePopContent(isOnlyOne), OnConfirmListener { fragment.onDeleteFacility(isOnlyOne, group, child, data) }, null).show()
        return
    }

    override fun onDetail(group: Int, child: Int) {
        ViewModelProviders.of(fragment.activity!!).get(MeasureTaskViewModel::class.java).taskLiveData.value?.run {
            this.facilitySystemPosition = group
            this.facilityPosition = child
        }
        fragment.activity?.let {
            (it as MeasureTaskActivity).switchToLevel2Frag()
            fragment.refresh = true
        }
    }
}
