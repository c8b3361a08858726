/*
 * Stores a task through the shared task repository, so it must run inside a coroutine.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.Task

internal suspend fun insertTask(task: Task) {
    TaskRepository.getInstance().insert(task)
}
