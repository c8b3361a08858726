/*
 * Holds one system's labels with the facility beans grouped under it.
 */
package com.zenlerio.reliancesmartfire.common

data class ShowTestFacilityGroup(
    val sysTemType: String,
    val systemName: String,
    val data:List<ShowTestFacilityBean>
)
