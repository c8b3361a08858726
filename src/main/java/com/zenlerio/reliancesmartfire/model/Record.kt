/*
 * Holds one record parsed by Gson, with an optional judge string and attachment request, an
 * attached flag and a list of items.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class Record(
    @SerializedName("ftcr_uuid")
    val uuid: String,

    @SerializedName("judge")
    val judgeStr: String?,

    @SerializedName("attachment")
    val attachmentRequest: String?,

    @SerializedName("is_attached")
    val isAttached: Int,

    @SerializedName("item")
    val items: List<Item>
)
