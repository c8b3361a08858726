/*
 * Holds one facility read by Gson from keys such as "facility_uuid", plus system, type and flag
 * fields that have no JSON key.
 */
package com.zenlerio.reliancesmartfire.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class ProjectFacility(
    var bottom: Boolean = false,
    @SerializedName("facility_uuid") val uuid: String,
    @SerializedName("facility_name") val name: String,
    @SerializedName("facility_number") var number: Int,
    var checked: Boolean = false,
    var systemName: String,
    var systemId: String,
    var typeName: String,
    var typeId: String,
    @SerializedName("ftc_list") val testContents: List<TestContent> = ArrayList()
) : MultiItemEntity {
    /**
     * A fixed view type of 2 lets a multi-type list adapter tell facility rows apart from other
     * row types.
     */
    override fun getItemType() = 2
}
