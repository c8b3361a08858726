/*
 * Holds the tasks read from the JSON key task_list.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class ReomoteTaskList(
    @SerializedName("task_list")
    val tasks: List<TaskBaseInfo>
)
