/*
 * Carries one record's data to and from JSON through Gson, with each property bound to its wire
 * key by @SerializedName rather than by its Kotlin name.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

/**
 * The result property has no annotation, so Gson binds it to the key "result"; uuid and judgeStr
 * are the only read-only properties once the object is built.
 */
data class RecordResponseData(
    @SerializedName("ftcr_uuid")
    val uuid: String,

    @SerializedName("judge")
    val judgeStr: String,

    @SerializedName("attachment")
    var attachmentRequest: String?,

    @SerializedName("item")
    var items: List<ItemData>?,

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

    @SerializedName("record_attach")
    var attachment: AttachmentData
)
