/*
 * Does the same grouping for task facility beans but without sorting: groups keep the order in
 * which each system first appears, and members keep their input order.
 */
package com.zenlerio.reliancesmartfire.common

import android.text.TextUtils
import com.zenlerio.reliancesmartfire.bean.MeasureTaskFacList
import com.zenlerio.reliancesmartfire.bean.TemplateData

fun getShowTaskForGroupby(data: List<MeasureTaskFacList.TestTfacilityBean>, templeta: List<TemplateData.ContentBean>) =data.map {
    val systemInfo = getSystemInfo(it.facility_uuid, templeta)
    // The name fills sysTemType and the type fills systemName, and id swaps them back, so each
    // group's sysTemType gets the type and its systemName gets the name.
    ShowTestFacilityBean(systemInfo["name"]!!, systemInfo["type"]!!, it)
}.run {
    val list  =ArrayList<ShowTestFacilityGroup>()
    groupBy {
        it.id
    }.forEach { (t, u) ->
        list.add(ShowTestFacilityGroup(t["name"]!!, t["type"]!!, u))
    }
    list
}
private fun getSystemInfo(facilityUuid: String, templeta: List<TemplateData.ContentBean>)= mapOf(
    "name" to   templeta.first { TextUtils.equals(it.facility_uuid,facilityUuid) }.fsystem_name,
    "type" to   templeta.first { TextUtils.equals(it.facility_uuid,facilityUuid) }.fs_type_name)
/**
 * Returns the first equal position, or -1 when there is none.
 */
fun indexOf( data: List<MeasureTaskFacList.TestTfacilityBean>, bean: MeasureTaskFacList.TestTfacilityBean)=data.indexOf(bean)
