/*
 * Subscriber for a task submit. Each emitted item removes the local copy of the task, and
 * completion reports success, fills the progress bar and hides loading. An error only hides
 * loading.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.model.Task

internal class CommitSubscriber(private val presenter: MeasureTaskPresenter, private val task: Task, private val max:Int) :
    BaseSubscriber<Any>() {
    override fun onNext(t: Any) {
        presenter.afterSubmitTask(task)
    }

    override fun onCompleted() {
        super.onCompleted()
        presenter.view?.submitSuccess()
        // Progress jumps straight to max, the value supplied when the subscriber is created.
        presenter.view?.setProgress(max)
        presenter.view?.outLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view?.outLoading()
    }
}
