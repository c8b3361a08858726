/*
 * Keeps FTest's ftc_uuid mapping, but method is nullable and records is reassignable, defaulting
 * to empty.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class FTestData (
    @SerializedName("ftc_uuid")
    val uuid:String,
    val content:String,
    val method:String?,

    var records: List<RecordData> = ArrayList()
)
