/*
 * Holds one facility parsed from JSON, including its test contents, and acts as a list row of item
 * type 2. Fields without a serialized name are read by their property names.
 */
package com.zenlerio.reliancesmartfire.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class SystemFacility(
    var status: Int,
    var bottom: Boolean = false,
    @SerializedName("facility_uuid")
    val uuid: String,
    @SerializedName("facility_name")
    val name: String,
    @SerializedName("facility_number")
    var number: Int,
    var systemName: String,
    var systemId: String,
    var typeName: String,
    var typeId: String,
    @SerializedName("ftest_content_list")
    val testContents: MutableList<TestContent> = arrayListOf()
) : MultiItemEntity {

    /**
     * Type 2 sets facility rows apart from SystemType rows, which return 1.
     */
    override fun getItemType(): Int = 2

}
