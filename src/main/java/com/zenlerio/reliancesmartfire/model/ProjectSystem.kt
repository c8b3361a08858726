/*
 * Holds one system parsed by Gson from fs_ keys and acts as a level-0 row of an expandable adapter
 * list, with its ProjectSystemType entries as children.
 */
package com.zenlerio.reliancesmartfire.model

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class ProjectSystem(
    var top: Boolean = false,
    @SerializedName("fs_uuid") val uuid: String,
    @SerializedName("fs_name") val name: String,
    @SerializedName("fs_type_list") val typeList: List<ProjectSystemType>

) : AbstractExpandableItem<ProjectSystemType>(), MultiItemEntity {

    /**
     * No JSON key fills mSubItems, so call this before the row is expanded or its children will be
     * missing.
     */
    fun initSubItems() {
        mSubItems = typeList
    }

    /**
     * Item type 0 sets system rows apart from ProjectSystemType rows, which return 1.
     */
    override fun getItemType(): Int = 0

    override fun getLevel(): Int = 0
}
