/*
 * Passes the task held by a Level1Fragment to the TaskRepository singleton's insert, wrapped in
 * the project's own async helper from the common package.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.saveTask(level1Fragment: Level1Fragment) {
    async {
        val task = level1Fragment.task
        TaskRepository.getInstance().insert(task)
    }
}
