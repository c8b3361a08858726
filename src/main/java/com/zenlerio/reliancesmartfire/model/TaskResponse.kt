/*
 * Describes one task as it arrives in JSON. Gson maps each annotated snake_case key onto its
 * property. The unannotated properties address, complementary and mark are read under their own
 * names. The nested facility list is parsed into FacilityResponseData, and the submission-progress
 * object into PaiChaInfo.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

/**
 * Gson builds a class that has no no-argument constructor without running its constructor. So the
 * defaults here apply only when Kotlin code calls it. A key missing from the JSON leaves its
 * property null, zero or empty, even where the Kotlin type is non-null.
 */
data class TaskResponse(
        //单位信息uuid
        @SerializedName("task_uuid")
        val taskId: String,
        //类型
        @SerializedName("task_name")
        val taskName: String,
        //types
        @SerializedName("test_tfacility")
        var testFacilities: List<FacilityResponseData>? = mutableListOf(),
        //项目uuid
        @SerializedName("contract_uuid")
        var projectId: String,
        //计划id
        @SerializedName("contract_plan_uuid")
        var planId:String?,
        //项目名称
        @SerializedName("contract_name")
        var projectName: String,
        //任务类型
        @SerializedName("task_type")
        var taskType: Int = -1,
        //计划时间(这个时间可能是计划的时间，也可能是补测的截止时间)
        @SerializedName("task_time")
        var taskTime: String,
        //照片
        @SerializedName("submitter_photo")
        var committerSelfPhoto: String? = "",
        //照片
        @SerializedName("owner_confirm_photo")
        var signPhoto: String? = "",
        //照片
        @SerializedName("alarm_maker_photo")
        var alarmPhoto: String? = "",
        //id
        @SerializedName("alarm_maker_uuid")
        var alarmId: String? = "",
        //name
        @SerializedName("alarm_maker_name")
        var alarmName: String? = "",
        //地址
        var address:String? = "",
        //任务属性  0 日常  1特殊
        @SerializedName("task_property")
        val taskProperty: Int,
        //单位序列号(任务进度)
        @SerializedName("task_sn")
        val taskSn: String,
        //任务的状态
        //1 代巡检任务、2 待维保任务、3 急需补测

        //当task_property为0时，task_status表示计划任务、 待维保任务、急需补测
        //当task_property为1时，task_status表示临时录入、 归档 、审批
        @SerializedName("task_status")
        val taskStatus: Int,
        //临时录入任务 ：是否补录
        var complementary:Int,
        //任务属性
        @SerializedName("task_attr")
        var task_attr:Int,

        /**
         * 消防设施提交进度
         */
        @SerializedName("tfacility_info")
        var paiChaInfo: PaiChaInfo,
        //是实验训练标签
        val mark:String = "",

        @SerializedName("is_shanxi")
        var isShanxi: String = ""
)
