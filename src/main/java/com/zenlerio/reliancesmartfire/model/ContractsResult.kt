/*
 * Same JSON shape as ContractResponse, but the list holds Contract instead of ContractData.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class ContractsResult (

    @SerializedName("contract_list")
    val data: List<Contract>,

    val pn: Int,

    @SerializedName("total_count")
    val totalCount: Long
)
