package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

// 单个巡查维护数据详情
data class PlanDetail(
    @SerializedName("plan_uuid")
    val uuid: String,
    @SerializedName("plan_name")
    val name: String,
    @SerializedName("contract_name")
    val contractName: String,
    @SerializedName("contract_uuid")
    val contractUuid: String,
    @SerializedName("is_shanxi")
    val isShanxi: String,
    @SerializedName("detail")
    val systemList: List<SystemBean>
)
