/*
 * Holds a user record that Gson reads from JSON and Room stores as one row of the table user,
 * keyed by uuid.
 */
package com.zenlerio.reliancesmartfire.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * Some JSON keys differ from the property names, such as trid for trackId, tid for trackParamId
 * and domain_name for company. Properties without ColumnInfo, such as company and avatar, take
 * their own names as column names.
 */
@Entity(tableName = "user")
data class UserInfo(
    @PrimaryKey
    val uuid: String,
    val token: String,
    @ColumnInfo(name = "contract_uuid")
    @SerializedName("contract_uuid")
    val contractUuid: String,
    @ColumnInfo(name = "real_name")
    @SerializedName("real_name")
    val realName: String,
    @SerializedName("domain_name")
    val company: String,
    @SerializedName("user_avatar")
    var avatar: String,
    @ColumnInfo(name = "track_id")
    @SerializedName("trid")
    val trackId:Int,
    @ColumnInfo(name = "track_param_id")
    @SerializedName("tid")
    val trackParamId:Int,
    @ColumnInfo(name = "attach_host")
    @SerializedName("attach_server")
    val attachHost:String,
    @ColumnInfo(name = "server_time")
    @SerializedName("server_time")
    val serverTime:String,
    @SerializedName("open_face")
    var faceInfo:Int? = 0,
    @SerializedName("open_meeting")
    var remoteCheck:Int? = 0
)
