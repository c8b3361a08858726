/*
 * Groups facilities under one system type parsed from JSON. It is an expandable list row of item
 * type 1 at level 1, and its facilities become child rows only after initSubItems is called.
 */
package com.zenlerio.reliancesmartfire.model

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class SystemType(
    var status: Int,
    @SerializedName("fs_type_uuid")
    val uuid: String,
    @SerializedName("fs_type_name")
    val name: String,
    @SerializedName("fs_uuid")
    val systemUuid: String,
    @SerializedName("facility_list")
    val facilities: MutableList<SystemFacility>
) : AbstractExpandableItem<SystemFacility>(), MultiItemEntity {

    // Uses the facilities as the expandable item's children
    fun initSubItems() {
        // This assigns the same list object, so later changes to facilities also change the
        // children.
        mSubItems = facilities
    }

    override fun getItemType(): Int = 1

    override fun getLevel(): Int = 1

}
