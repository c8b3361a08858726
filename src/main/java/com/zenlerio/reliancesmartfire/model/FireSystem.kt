/*
 * Describes one fire system, whose JSON "facility" array becomes a list of FireFacility pairs;
 * SerializedName maps each differing JSON key to its field.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class FireSystem(
    @SerializedName("fs_name")
    val name:String,
    @SerializedName("fs_uuid")
    val uuid:String,
    @SerializedName("fst_name")
    val type:String,
    @SerializedName("fst_uuid")
    val typeId:String,
    @SerializedName("facility")
    val facilities:List<FireFacility>
)
