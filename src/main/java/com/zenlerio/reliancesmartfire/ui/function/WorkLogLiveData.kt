/*
 * Pairs an optional work log with the mode the edit screen should use.
 */
package com.zenlerio.reliancesmartfire.ui.function

import com.zenlerio.reliancesmartfire.model.WorkLog

data class WorkLogLiveData(var workLog: WorkLog?, var type: EditWorkLogFragment.LogType)
