/*
 * Contract read from JSON; isShanxi has no serialized name and is a string flag defaulting to "0".
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class Contract(
    @SerializedName("contract_uuid")
    val uuid: String,
    @SerializedName("contract_name")
    val name: String,
    @SerializedName("contract_type")
    val type: String,
    var isShanxi: String = "0",
)
