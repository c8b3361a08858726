package com.zenlerio.reliancesmartfire.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import com.zenlerio.reliancesmartfire.data.typeconverty.FacilitySystemConverters
import com.zenlerio.reliancesmartfire.data.typeconverty.PaiChaInfoConverters
import com.zenlerio.reliancesmartfire.data.typeconverty.PhotoItemConverters
import com.zenlerio.reliancesmartfire.data.typeconverty.TaskRootConverters

@Entity
@TypeConverters(FacilitySystemConverters::class, TaskRootConverters::class, PhotoItemConverters::class,PaiChaInfoConverters::class)
data class Task(
    @SerializedName("task_uuid")
    @ColumnInfo(name = "task_uuid")
    @PrimaryKey
    val taskId: String,

    @SerializedName("task_name")
    @ColumnInfo(name = "task_name")
    var taskName: String,

    var facilitySystems:List<FacilitySystem>? = arrayListOf(),

    @SerializedName("contract_uuid")
    @ColumnInfo(name = "project_id")
    var projectId:String,

    @SerializedName("contract_name")
    @ColumnInfo(name = "project_name")
    var projectName:String,

    @SerializedName("contract_plan_uuid")
    @ColumnInfo(name = "plan_id")
    var planId:String?,

    @ColumnInfo(name = "plan_name")
    var planName:String?,

    @SerializedName("task_type")
    @ColumnInfo(name = "task_type")
    var taskType: Int = -1,

    @ColumnInfo(name = "task_time")
    var taskTime: String,

    @SerializedName("submitter_photo")
    @ColumnInfo(name = "committer_self_photo")
    var committerSelfPhoto: String? = "",

    var committerSelfPhotos: List<PhotoItem> = arrayListOf(),

    @SerializedName("owner_confirm_photo")
    var signPhoto: String? = "",

    var signPhotos: List<PhotoItem> = arrayListOf(),

    @SerializedName("alarm_maker_photo")
    var alarmPhoto: String? = "",

    var alarmPhotos: List<PhotoItem> = arrayListOf(),

    @SerializedName("alarm_maker_uuid")
    var alarmId: String? = "",

    @SerializedName(alternate = ["maker_name"], value = "alarm_maker_name")
    var alarmName: String? = "",

    var address: String? = "",

    @SerializedName("task_property")
    @ColumnInfo(name = "task_property")
    var taskProperty: Int,

    @SerializedName("task_sn")
    var taskSn:String?,

    @SerializedName("task_status")
    val taskStatus: Int,

    var complementary: Int,

    @SerializedName("task_attr")
    @ColumnInfo(name = "task_attr")
    var task_attr: Int,

    var preview:Boolean? = false,

    var taskRoot:TaskRoot? = TaskRoot.PLAN,

    @SerializedName("tfacility_info")
    var paiChaInfo:PaiChaInfo? = null,

    var mark:String? = "",

    @SerializedName("tv_id")
    var remoteId:Int? = -10000,

    @SerializedName("is_shanxi")
    @ColumnInfo(name = "is_shanxi")
    var isShanxi: String = ""
)
