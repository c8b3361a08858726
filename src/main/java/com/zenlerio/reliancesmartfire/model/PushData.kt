/*
 * Carries one push message parsed by Gson, naming its sponsor, organization, room, text, type and
 * token.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

/**
 * Fields without SerializedName, such as dateTime, type and uid, must match the JSON keys by exact
 * name.
 */
data class PushData(
    val dateTime:String,
    val type:Int,
    @SerializedName("sponsor_uuid")
    val sponsorId:String,
    @SerializedName("sponsor_name")
    val sponsorName:String,
    @SerializedName("organization")
    val organization: String,
    @SerializedName("room_no")
    val roomNum: String,
    @SerializedName("str")
    val content: String,
    val uid:Int,
    @SerializedName("token")
    val token:String
)
