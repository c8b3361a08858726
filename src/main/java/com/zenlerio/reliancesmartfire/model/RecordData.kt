/*
 * Holds one record exchanged as JSON through Gson, mapping each annotated property to its JSON
 * key, with read-only identity fields and mutable fields and lists.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class RecordData(
    @SerializedName("ftcr_uuid")
    val uuid: String,

    @SerializedName("judge")
    val judgeStr: String,

    @SerializedName("attachment")
    val attachmentRequest: String,

    @SerializedName("is_attached")
    val isAttached: Int,

    @SerializedName("item")
    var items: MutableList<ItemData>,

    @SerializedName("is_test")
    var canCheck: String = "",

    @SerializedName("reason")
    var unCheckAbleReason: String = "",

    var result: String = "",

    @SerializedName("judge_value")
    var judgeResult: String = "",

    @SerializedName("work_record")
    var troubleStr: String = "",

    @SerializedName("start_time")
    var startTime: String = "",

    @SerializedName("sub_time")
    var subTime: String = "",

    @SerializedName("photo_time")
    var photoTime: Long = 0L,

    @SerializedName("record_attach")
    var attachment: MutableList<String> = mutableListOf(),

    var images: MutableList<PhotoItem> = mutableListOf(),

    var voices: MutableList<String> = mutableListOf(),

    var videos: MutableList<String> = mutableListOf(),

    var complete: Boolean = false,

    @SerializedName("is_shanxi")
    var isShanxi: String = "",
)
