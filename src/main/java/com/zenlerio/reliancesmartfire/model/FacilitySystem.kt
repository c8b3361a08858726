/*
 * Groups a fire system's fields with a mutable list of FacilityData; name, type and list use JSON
 * keys matching their field names.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class FacilitySystem (
    @SerializedName("fsystem_uuid")
    val uuid:String,
    val name:String,
    val type:String,
    @SerializedName("fs_type_uuid")
    val typeUuid:String,
    var list:MutableList<FacilityData>,
)
