/*
 * Gson reads JSON key contract_list into data and total_count into totalCount, while pn keeps its
 * name.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class ContractResponse (

    @SerializedName("contract_list")
    val data: List<ContractData>,

    val pn: Int,

    @SerializedName("total_count")
    val totalCount: Long
)
