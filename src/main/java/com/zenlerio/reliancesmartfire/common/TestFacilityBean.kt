/*
 * Pairs a measurement record with its facility uuid and system labels; id combines both labels
 * into a grouping key that is compared by content.
 */
package com.zenlerio.reliancesmartfire.common

import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean

data class TestFacilityBean(
    val facilityUuid: String,
    val sysTemType: String,
    val systemName: String,
    val mentRecordsBean:MeasureMentRecordsBean,
    val id :Map<String,String> = mapOf("name" to systemName, "type"  to sysTemType)
)
