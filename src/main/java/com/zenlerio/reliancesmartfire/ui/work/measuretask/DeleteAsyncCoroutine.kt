/*
 * Removes a task from the repository through the async helper, then reports its list position to
 * the view.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.Task

/**
 * Deletes the task through the repository and notifies the view
 */
class DeleteAsyncCoroutine(
    private val presenter: MeasureTaskPresenter,
    private val task: Task,
    private val position: Int
) {
    suspend operator fun invoke() {
        async {
            TaskRepository.getInstance().delete(task)
        }

        // Nothing is reported when the presenter has no view.
        presenter.view?.deleteSuccess(position)
    }
}
