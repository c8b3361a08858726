package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.ui.MainActivity

/*
 * 维修成功
 * */
internal suspend fun RepairTaskActivity.submitSuccessTask() {
    // A successfully repaired task is removed from local storage so it is no longer offered as a
    // saved draft.
    async {
        TaskRepository.getInstance().delete(task)
    }

    MainActivity.startAction(this)
    // finish, not onBackPressed: that asks whether to leave an unsubmitted task and keeps it
    finish()
}
