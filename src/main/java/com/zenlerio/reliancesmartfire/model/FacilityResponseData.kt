/*
 * Holds one facility read from a JSON response, with each snake_case key mapped to a field through
 * SerializedName.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

/**
 * The number and content fields are var, so they can be replaced after parsing; all the other
 * fields are fixed once built.
 */
data class FacilityResponseData(
    @SerializedName("facility_name")
    val name:String,
    @SerializedName("facility_uuid")
    val uuid:String,
    @SerializedName("facility_number")
    var number:Int,
    @SerializedName("fs_type_name")
    val type:String,
    @SerializedName("fs_type_uuid")
    val typeId:String,
    @SerializedName("fsystem_name")
    val system:String,
    @SerializedName("fsystem_uuid")
    val systemId:String,
    @SerializedName("content_list")
    var content:ContentResponse
)
