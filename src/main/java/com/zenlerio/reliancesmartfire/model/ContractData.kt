/*
 * Contract with its plans, read from the contract_uuid, contract_name, contract_type and plan_list
 * JSON keys.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class ContractData(
    @SerializedName("contract_uuid")
    val uuid: String,
    @SerializedName("contract_name")
    val name: String,
    @SerializedName("contract_type")
    val type: String,
    @SerializedName("plan_list")
    val plans: List<Plan>,
)
