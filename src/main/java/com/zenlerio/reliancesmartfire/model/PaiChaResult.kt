/*
 * Holds one facility's check outcome for Gson mapping; the JSON key "description" fills trouble.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so an empty instance can be built, with result starting at -1.
 */
data class PaiChaResult(
    var faclity_name: String = "",
    var facility_uuid: String = "",
    var tfacility_uuid: String = "",
    var location: String = "",
    @SerializedName("description")
    var trouble: String = "",  // 隐患/故障情况描述
    var result: Int = -1,
    var do_time: String = "",
    var environment: Int = 0,
    var record_desc: String = "",
    var record_attach: MutableList<String> = mutableListOf()
)
