/*
 * Handles the server's answer to a GPS check made before a task is committed. Loading is hidden
 * first. The task is then committed either at once or only after the user confirms a positioning
 * dialog that shows the server message. It works directly on the fragment's presenter, task and
 * dialog.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.common.update.CommitPositioningDialog
import com.zenlerio.reliancesmartfire.model.BaseResponse

internal class CheckGpsSubscriber(private val fragment: Level1Fragment) : BaseSubscriber<BaseResponse<Int>>() {
    override fun onNext(t: BaseResponse<Int>) {
        super.onNext(t)

        fragment.hideLoading()

        val flag = t.data
        // Only a data value of exactly -1 asks for confirmation; null or any other value, such as
        // 0, commits directly.
        if (flag == null || flag != -1) {
            fragment.presenter.commit(fragment.task)
        } else {
            // The fragment's dialog must already exist, or the non-null assertion throws.
            fragment.commitPositioningDialog!!.setOnClickListener(object : CommitPositioningDialog.OnClickListener {
                override fun okClick() {
                    fragment.presenter.commit(fragment.task)
                }

                override fun cancelClick() {}
            })
            fragment.commitPositioningDialog!!.setContent(t.msg)
            fragment.commitPositioningDialog!!.show()
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        fragment.hideLoading()
    }
}
