/*
 * One help entry from JSON; the attachment_list key maps to a single AttachmentData rather than a
 * list, and update_time stays a String.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class HelpInfo(
    @SerializedName("attachment_list")
    val attachmentList:AttachmentData,
    @SerializedName("facility_name")
    val facilityName:String,
    @SerializedName("facility_uuid")
    val facilityUuid:String,
    @SerializedName("fhelp_uuid")
    val id:String,
    @SerializedName("update_time")
    val updateTime:String
)
