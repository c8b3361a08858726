/*
 * Stores the task through TaskRepository, then opens MeasureTaskActivity for its taskId.
 */
package com.zenlerio.reliancesmartfire.ui.work

import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.ui.work.measuretask.MeasureTaskActivity

internal suspend fun QueryFragment.startMeasureTask(task: Task) {
    async {
        TaskRepository.getInstance().insert(task)
    }
    // context!! throws if the fragment is not attached when this line runs.
    MeasureTaskActivity.startAction(context!!, task.taskId)
}
