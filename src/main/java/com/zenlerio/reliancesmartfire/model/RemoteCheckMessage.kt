/*
 * One remote-check message that Gson reads from JSON and Room stores as a row, and each JSON name
 * matches its column name; the end, answer and submit flags are Int values, not Boolean.
 */
package com.zenlerio.reliancesmartfire.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import com.zenlerio.reliancesmartfire.data.typeconverty.AttachmentConverters

/**
 * Rows are keyed by id alone, and the attachment field is stored through AttachmentConverters; the
 * attachment and the two status flags are var, so they can change after loading.
 */
@Entity(tableName = "remote_check_message")
@TypeConverters(AttachmentConverters::class)
data class RemoteCheckMessage(
    @PrimaryKey
    val id: String,
    @SerializedName("create_time")
    @ColumnInfo(name = "create_time")
    val createTime: String,
    val content: String,
    @SerializedName("is_end")
    @ColumnInfo(name = "is_end")
    val isEnd: Int,
    @SerializedName("room_no")
    @ColumnInfo(name = "room_no")
    val roomNum: String?,
    @SerializedName("remark")
    @ColumnInfo(name = "remark")
    val remark:String?,
    //附件
    @SerializedName("record_attach")
    @ColumnInfo(name = "record_attach")
    var attachment:AttachmentData,
//    是否回复
    @SerializedName("is_answer")
    @ColumnInfo(name = "is_answer")
    var isAnaser:Int,
//    附件是否提交
    @SerializedName("is_submit")
    @ColumnInfo(name="is_submit")
    var isSubmitedAttachment:Int
)
