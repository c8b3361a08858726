/*
 * A system shown as a top-level, expandable list item, with type 0 and level 0, whose children are
 * its SystemType entries.
 */
package com.zenlerio.reliancesmartfire.model

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class SystemBean(
    //状态
    var status: Int,
    var top: Boolean = false,
    //系统uuid
    @SerializedName("fsystem_uuid")
    val uuid: String,
    //系统名称
    @SerializedName("fsystem_name")
    val name: String,
    //类型列表
    @SerializedName("fs_type_list")
    val typeList: List<SystemType>
) : AbstractExpandableItem<SystemType>(), MultiItemEntity {


    /**
     * The item has no children until this copies typeList into mSubItems, so call it after parsing
     * and before expanding.
     */
    fun initSubItems() {
        mSubItems = typeList
    }

    override fun getItemType(): Int = 0


    override fun getLevel(): Int {
        return 0
    }
}
