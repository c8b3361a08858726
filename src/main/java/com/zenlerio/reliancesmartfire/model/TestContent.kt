/*
 * Gson-parsed record whose uuid comes from the JSON key ftc_uuid.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class TestContent(
    @SerializedName(value = "ftc_uuid")
    val uuid:String,
    val content:String,
    val method:String,
    val records:Record
)
