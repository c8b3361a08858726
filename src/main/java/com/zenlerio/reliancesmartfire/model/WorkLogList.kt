/*
 * Wraps the worklog_list JSON array of WorkLog entries for Gson parsing.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class WorkLogList(@SerializedName(value = "worklog_list")val list: List<WorkLog>)
