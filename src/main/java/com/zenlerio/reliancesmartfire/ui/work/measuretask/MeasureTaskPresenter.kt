/*
 * Presenter for a measure-task screen. It shows task data and launches delete and submit work as
 * coroutines in the main scope it delegates to. It holds the view weakly, so view callbacks are
 * skipped once the view is gone, and onDestroy cancels all pending work.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.common.weak
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MeasureTaskPresenter(view: MeasureTaskView) : CoroutineScope by MainScope() {
    /**
     * Weak delegate: the view can become null, so every use goes through a safe call.
     */
    internal val view: MeasureTaskView? by weak(view)

    fun measureData(task: Task) {
        view?.showData(task)
    }

    fun deleteAction(task: Task, position: Int) {
        launch {
            DeleteActionCoroutine(this@MeasureTaskPresenter, task, position)()
        }
    }

    internal fun delete(task: Task, position: Int) {
        launch {
            DeleteAsyncCoroutine(this@MeasureTaskPresenter, task, position)()
        }
    }

    // The whole plan-task submit: performCommit.
    fun commit(task: Task) {
        launch {
            performCommit(task)
        }
    }

    /**
     * Called from CommitSubscriber after a submit, to remove the local copy of the task from the
     * repository.
     */
    internal fun afterSubmitTask(task: Task) {
        launch {
            async {
                task.let {
                    TaskRepository.getInstance().delete(it)
                }
            }
        }
    }

    fun onDestroy() {
        // Cancels the main scope, stopping every coroutine this presenter launched.
        cancel()
    }

    interface MeasureTaskView {
        fun showData(data: Task)
        fun setMaxProgress(max: Int)
        fun setProgress(progress: Int)
        fun deleteSuccess(position: Int)
        fun submitSuccess()
        fun setCommitRecordNum(num: Int)
        fun inLoading()
        fun outLoading()
        fun showAttachNotExists(attachName:String)
    }
}
