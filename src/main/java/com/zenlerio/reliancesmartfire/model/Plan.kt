/*
 * Maps a plan's JSON keys to shorter property names through Gson; contractType has no serialized
 * name, so Gson matches it by its own name.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class Plan(
    @SerializedName("plan_uuid")
    val uuid: String,
    @SerializedName("plan_name")
    val name: String,
    @SerializedName("execute_status_str")
    val status: String,
    @SerializedName("contract_uuid")
    val contractId: String,
    var contractType: String
)
