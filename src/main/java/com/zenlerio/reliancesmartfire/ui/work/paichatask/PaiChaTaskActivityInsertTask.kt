/*
 * Suspending extension that saves the activity's task through the TaskRepository singleton.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.zenlerio.reliancesmartfire.data.TaskRepository

suspend fun PaiChaTaskActivity.insertTask() {
    TaskRepository.getInstance().insert(task)
}
