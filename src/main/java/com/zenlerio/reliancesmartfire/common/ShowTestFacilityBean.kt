/*
 * Pairs a task facility bean with its system labels; id, built from both labels, is the key used
 * for grouping.
 */
package com.zenlerio.reliancesmartfire.common

import com.zenlerio.reliancesmartfire.bean.MeasureTaskFacList

data class ShowTestFacilityBean(
    val sysTemType: String,
    val systemName: String,
    val bean:MeasureTaskFacList.TestTfacilityBean,
    val id :Map<String,String> = mapOf("name" to systemName, "type"  to sysTemType)
)
