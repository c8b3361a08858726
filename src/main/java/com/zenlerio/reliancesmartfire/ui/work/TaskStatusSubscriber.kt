/*
 * Handles the outcome of a task request for a QueryFragment. On success it opens the task's detail
 * screen. On failure it deletes the locally stored task and hides loading.
 */
package com.zenlerio.reliancesmartfire.ui.work

import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TaskStatusSubscriber(
    private val fragment: QueryFragment,
    private val task: Task,
    private val scope: CoroutineScope
) : BaseSubscriber<BaseResponse<Any?>>() {
    override fun onCompleted() {
        super.onCompleted()
        fragment.toTaskDetailActivity(task)
    }

    override fun onError(e: Throwable) {
        // Cleanup runs inside scope.launch, so if scope is already cancelled, neither the delete
        // nor hideLoading runs.
        scope.launch {
            super.onError(e)
            async {
                TaskRepository.getInstance().delete(task)
            }
            fragment.hideLoading()
        }
    }
}
