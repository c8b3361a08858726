/*
 * Drives a screen for supplementary measurement tasks, which can show a task, delete it or submit
 * it. Deleting a task that has a server id first updates its status on the server, then removes it
 * from the local repository and tells the view which row to drop. Submitting checks the task and
 * its attachments, then uploads each record's videos, voices and checked images while reporting
 * progress. It then serialises the facility tree with Gson and posts it, and deletes the local
 * copy once the server answers. All coroutine work runs on the presenter's MainScope, which
 * onDestroy cancels.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask.supplement

import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.common.weak
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.model.verify
import com.zenlerio.reliancesmartfire.model.verifyAttach
import com.zenlerio.reliancesmartfire.util.NetUploadHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The class is its own coroutine scope, so every launch inside it belongs to MainScope.
 */
class NoPlanMeasureTaskPresenter(view: NoPlanMeasureTaskView) : CoroutineScope by MainScope() {
    interface NoPlanMeasureTaskView {
        fun showData(task: Task)
        fun deleteSuccess(pos: Int)
        fun inLoading()
        fun outLoading()
        fun setCommitRecordNum(num: Int)
        fun setMaxProgress(max: Int)
        fun setProgress(p: Int)
        fun showAttachNotExists(attach: String)
        fun submitSuccess()
    }

    /**
     * The view is held through the weak delegate and read as nullable, so each callback uses ?.
     * and is skipped once the view is gone.
     */
    private val view by weak(view)

    fun measureData(task: Task) {
        view?.showData(task)
    }


    fun deleteAction(task: Task, pos: Int) {
        launch {
            // A task with an empty taskId has no server copy, so it is removed locally only.
            if (task.taskId.isEmpty()) {
                delete(task, pos)
            } else {
                Api.getApiService()
                    .updateTaskStatus(task.taskId, 3)
                    .compose(applySchedulers())
                    .subscribe(object : BaseSubscriber<Any>() {
                        override fun onCompleted() {
                            super.onCompleted()
                            // Local deletion runs only after the status update completes; on error
                            // the task stays and the view is not told.
                            delete(task, pos)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                        }
                    })
            }
        }
    }

    private fun delete(task: Task, pos: Int) {
        launch {
            // The repository delete goes through the common async helper before the view is told
            // about position pos.
            async {
                TaskRepository.getInstance().delete(task)
            }
            view?.deleteSuccess(pos)
        }
    }

    fun commit(task: Task) {
        launch {
            view?.inLoading()

            // 验证源数据
            if (!task.verify()) {
                view?.outLoading()
                return@launch
            }

            // 检查附件是否存在
            val attach = task.verifyAttach()
            // verifyAttach returns a non-empty string when an attachment is missing, and that
            // string goes to the view as it is.
            if (attach.isNotEmpty()) {
                view?.outLoading()
                view?.showAttachNotExists(attach)
                return@launch
            }

            val parts: HashMap<String, String> = HashMap()
            // task_uuid is sent only for tasks that already have a server id.
            if (task.taskId.isNotEmpty()) parts["task_uuid"] = task.taskId
            parts["name"] = task.taskName
            parts["type"] = task.taskType.toString()
            parts["contract_uuid"] = task.projectId
            parts["property"] = task.taskProperty.toString()
            val flag = 3
            parts["flag"] = flag.toString()

            // facilitySystems must be non-null here, or the !! throws; facilities without tests
            // are skipped below.
            val facilities = task.facilitySystems!!
                .flatMap { it.list }

            // 收集任务记录
            val records = facilities
                .filter { it.tests != null }
                .flatMap { it.tests!! }
                .flatMap { it.records }

            // 任务记录数
            view?.setCommitRecordNum(records.size)

            // 上传任务文件
            val allData = records
                .flatMap {
                    it.images.filter { it.checked }.map { it.photo } + it.videos + it.voices
                }

            // The extra 1 counts the final submit step. For example, 2 videos, 1 voice and 3
            // images with 2 checked give allData size 5 and a max of 6; the uploads bring progress
            // to 5 and onCompleted sets it to 6.
            var maxProgress = 1
            var progress = 0
            maxProgress += allData.size
            view?.setMaxProgress(maxProgress)
            view?.setProgress(progress)

            for (detail in records) {
                // Clearing first keeps a repeated commit from appending attachments left from an
                // earlier attempt.
                detail.attachment.clear()

                val video = async {
                    NetUploadHelper.UploadFiles(
                        detail.videos
                    )
                }
                // Progress grows by the number of items the upload returns, not by the number of
                // files sent.
                progress += video.size
                view?.setProgress(progress)

                val voice = async {
                    NetUploadHelper.UploadFiles(
                        detail.voices
                    )
                }
                progress += voice.size
                view?.setProgress(progress)

                val image = async {
                    NetUploadHelper.UploadFiles(
                        detail.images
                            .filter { it.checked }.map { it.photo }
                    )
                }

                progress += image.size
                view?.setProgress(progress)

                // Attachments are stored as images, then videos, then voices, whatever the upload
                // order.
                detail.attachment.addAll(image)
                detail.attachment.addAll(video)
                detail.attachment.addAll(voice)
            }

            // The facilities are serialised after the loop, so the filled attachment lists are
            // part of test_result.
            parts["test_result"] =
                Gson().toJson(facilities)
            parts["task_attr"] = task.task_attr.toString()
            parts["complementary"] = "1"
            Api.getApiService().submitTask(parts)
                .compose(applySchedulers())
                .subscribe(object : BaseSubscriber<Any>() {
                    override fun onNext(t: Any) {
                        // afterSubmitTask runs for each emitted item, before onCompleted.
                        afterSubmitTask(task)
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        view?.submitSuccess()
                        view?.setProgress(maxProgress)
                        view?.outLoading()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.outLoading()
                    }
                })
        }
    }

    private fun afterSubmitTask(task: Task) {
        // GlobalScope is used, so this deletion is outside the presenter's scope and onDestroy
        // does not cancel it.
        GlobalScope.launch {
            async {
                TaskRepository.getInstance().delete(task)
            }
        }
    }

    fun onDestroy() {
        // Cancels the coroutines launched on this presenter's MainScope; the Rx subscriptions are
        // separate from it.
        cancel()
    }
}
