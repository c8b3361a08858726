/*
 * Looks up each record's system name and type in the template list by facility uuid, then gathers
 * the records that share both into ordered groups.
 */
package com.zenlerio.reliancesmartfire.common

import android.text.TextUtils
import com.zenlerio.reliancesmartfire.bean.TemplateData
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean

/**
 * Groups the records by their system; each group is sorted by facility uuid,
 * the groups by system type and name.
 */
fun getTaskForGroupby(data: List<MeasureMentRecordsBean>, templeta: List<TemplateData.ContentBean>) =data.map {
    val systemInfo = getSystemInfo(it.facilityUuid, templeta)
    // The name fills the sysTemType slot and the type fills systemName, so id still maps "name" to
    // the system name and "type" to its type.
    TestFacilityBean(it.facilityUuid, systemInfo["name"]!!, systemInfo["type"]!!, it)
}.run {
    val list  =ArrayList<TestFacilityGroup>()
    groupBy {
        it.id
    }.forEach { (t, u) ->
        list.add(TestFacilityGroup(t["name"]!!, t["type"]!!, u.sortedBy { it.facilityUuid }))
    }
    list.sortedBy { it.sysTemType + it.systemName }
}
/**
 * first throws NoSuchElementException when no template matches the uuid, so every record needs a
 * template entry.
 */
private fun getSystemInfo(facilityUuid: String, templeta: List<TemplateData.ContentBean>)= mapOf(
    "name" to   templeta.first { TextUtils.equals(it.facility_uuid,facilityUuid) }.fsystem_name,
"type" to   templeta.first { TextUtils.equals(it.facility_uuid,facilityUuid) }.fs_type_name)
fun indexOf( data: List<MeasureMentRecordsBean>,bean: MeasureMentRecordsBean)=data.indexOf(bean)
