/*
 * Deletes the task from the repository, then opens the main screen; a null context makes this
 * throw.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.ui.MainActivity

internal suspend fun Level1Fragment.deleteTaskAsync(task: Task) {
    async { TaskRepository.getInstance().delete(task) }
    MainActivity.startAction(context!!)
}
