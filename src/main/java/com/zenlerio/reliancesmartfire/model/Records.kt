/*
 * Describes one record as Gson reads it from JSON, with every property bound by @SerializedName
 * and read-only.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

/**
 * Only judgeStr and attachmentRequest are nullable; isAttached is read as an integer, and items
 * holds Item rather than ItemData.
 */
data class Records(
    @SerializedName("ftcr_uuid")
    val uuid: String,

    @SerializedName("facility_uuid")
    val facilityUuid: String,

    @SerializedName("ftc_uuid")
    val ftcUuid: String,

    @SerializedName("judge")
    val judgeStr: String?,

    @SerializedName("attachment")
    val attachmentRequest: String?,

    @SerializedName("is_attached")
    val isAttached: Int,

    @SerializedName("item")
    val items: List<Item>
)
