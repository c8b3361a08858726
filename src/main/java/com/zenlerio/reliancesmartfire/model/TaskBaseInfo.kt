/*
 * Holds a task record that Gson fills from snake_case JSON keys. Its extension properties turn the
 * numeric type and status codes into display strings from app resources, and turn the command and
 * commit time strings into parsed dates. The string lookups read resources through App.instance,
 * so that instance must be set before they are used.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.util.Utils

data class TaskBaseInfo(
    val address: String,
    @SerializedName("command_time") val commandTime: String,
    @SerializedName("command_user") var commander: String?,
    @SerializedName("commit_time") val commitTime: String,
    @SerializedName("complementary") val addRecordTask: Int,
    @SerializedName("contract_name") val projectName: String,
    @SerializedName("contract_sn") val projectSn: String,
    @SerializedName("contract_uuid") val projectId: String,
    val create_time: String,
    @SerializedName("facility_uuid") val facilityId: String,
    val mark: String,
    @SerializedName("task_name") val taskName: String,
    @SerializedName("task_property") val taskProperty: Int,
    @SerializedName("task_sn") val taskSn: String,
    @SerializedName("task_status") val taskStatus: Int,
    @SerializedName("task_time") val taskTime: String,
    @SerializedName("task_type") val taskType: Int,
    @SerializedName("task_uuid") val taskId: String,
    @SerializedName("update_time") val updateTime: String
)

val TaskBaseInfo.taskTypeStr: String
    get() {
        val taskTypes = App.instance.resources.getStringArray(R.array.task_type)
        // Codes map out of order: 3 gives element 0, 1 gives element 1, 4 gives element 2 and 5
        // gives element 3. So the task_type array needs at least four entries, and any other code,
        // such as 2, yields "".
        return when (taskType) {
            3 -> taskTypes[0]
            1 -> taskTypes[1]
            4 -> taskTypes[2]
            5 -> taskTypes[3]
            else -> ""
        }
    }

val TaskBaseInfo.commandTimeData
    get() = Utils.parseDate(commandTime)

val TaskBaseInfo.commitTimeData
    get() = Utils.parseDate(commitTime)

val TaskBaseInfo.taskStatusStr: String
    get() {
        val valueArray = App.instance.resources.getStringArray(R.array.task_status)
        // Status codes 2 to 6 take the element at code minus 2, so 4 gives element 2. Status -1
        // gives element 5, so the array needs six entries. Codes such as 0 or 7 yield "".
        return when (taskStatus) {
            2 -> valueArray[0]
            3 -> valueArray[1]
            4 -> valueArray[2]
            5 -> valueArray[3]
            6 -> valueArray[4]
            -1 -> valueArray[5]
            else -> ""
        }
    }
