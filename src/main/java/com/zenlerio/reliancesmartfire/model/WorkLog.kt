/*
 * Holds one work log entry for Gson, mapping snake_case JSON keys onto property names.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

/**
 * content and type have no annotation, so their JSON keys must match exactly; attach_list maps to
 * one object.
 */
data class WorkLog(@SerializedName(value = "worklog_uuid")val id:String, @SerializedName(value = "user_name")val userName:String,
                   @SerializedName(value = "log_time")val time:String, val content:String,
                   val type:Int, @SerializedName(value = "update_time")val updateTime:String,
                   @SerializedName(value = "contract_list")val contractList:List<ProjectInfo>,
                   @SerializedName(value = "attach_list")val attach:AttachmentData
    )
