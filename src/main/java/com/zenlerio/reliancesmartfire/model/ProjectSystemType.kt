/*
 * Holds one system type parsed by Gson and acts as the level-1 row under a ProjectSystem, with its
 * ProjectFacility entries as its own children.
 */
package com.zenlerio.reliancesmartfire.model

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class ProjectSystemType(
    @SerializedName("fs_type_uuid") val uuid: String,
    @SerializedName("fs_type_name") val name: String,
    @SerializedName("facility_list") val facilities: List<ProjectFacility>
) : AbstractExpandableItem<ProjectFacility>(), MultiItemEntity {

    /**
     * Like ProjectSystem.initSubItems, this must run before expanding, since Gson never sets
     * mSubItems.
     */
    fun initSubItems() {
        mSubItems = facilities
    }

    override fun getItemType(): Int = 1

    override fun getLevel(): Int = 1
}
