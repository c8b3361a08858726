/*
 * Removes a task at a list position via the presenter, first updating its server status when it
 * has an id.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.Task

/**
 * Deletes the task; a task with an id first gets its server status updated
 */
class DeleteActionCoroutine(
    private val presenter: MeasureTaskPresenter,
    private val task: Task,
    private val position: Int
) {
    operator fun invoke() {
        // With an empty id no server call is made, and the presenter deletes right away.
        if (task.taskId.isEmpty()) {
            presenter.delete(task, position)
            return
        }

        Api.getApiService().updateTaskStatus(task.taskId, 3)
            .compose(applySchedulers())
            .subscribe(object : BaseSubscriber<Any>() {
                override fun onCompleted() {
                    super.onCompleted()
                    // Deletion waits for the server call to complete; on error the task stays in
                    // place.
                    presenter.delete(task, position)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }
}
