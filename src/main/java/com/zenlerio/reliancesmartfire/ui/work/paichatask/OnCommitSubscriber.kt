package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.model.BaseResponse

/**
 * Success is reported from onCompleted, not onNext.
 */
class OnCommitSubscriber(val activity: PaiChaTaskActivity) :
    BaseSubscriber<BaseResponse<Any?>>() {
    override fun onCompleted() {
        activity.submitSuccess()
    }

    override fun onError(e: Throwable) {
        // Keeps the base error handling, then removes the loading indicator.
        super.onError(e)
        activity.hideLoading()
    }
}
