/*
 * Reports the commit request's outcome to the CommitTask's activity: on completion it reports a
 * successful submit, and on error it hides the loading indicator.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.model.BaseResponse

internal class CommitSubscriber(private val commit: CommitTask): BaseSubscriber<BaseResponse<Any?>>() {
    override fun onCompleted() {
        this.commit.activity.submitSuccess()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        this.commit.activity.hideLoading()
    }
}
