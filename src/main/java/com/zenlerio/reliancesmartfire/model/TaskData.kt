/*
 * Gson maps snake_case keys onto a task's ids and name, and data_list stays null when absent.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class TaskData(
    @SerializedName("task_uuid")val taskId: String,
    @SerializedName("task_name") val taskName: String,
    @SerializedName("contract_uuid") val projectId: String, //实际为项目id
    @SerializedName("data_list") val data: List<DataItem>?
)
