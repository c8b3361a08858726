/*
 * Stores the current task through TaskRepository, then opens MainActivity.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.ui.MainActivity

/*
 * 保存
 * */
internal suspend fun RepairTaskActivity.saveTask() {
    async {
        // The insert finishes before MainActivity starts.
        TaskRepository.getInstance().insert(task)
    }

    MainActivity.startAction(this)
}
