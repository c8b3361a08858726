/*
 * Matches FTestData except that records holds RecordResponseData and is read from JSON key
 * test_record.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class FTestResponseData (
    @SerializedName("ftc_uuid")
    val uuid:String,
    val content:String,
    val method:String?,

    @SerializedName("test_record")
    var records: List<RecordResponseData> = ArrayList()
)
