package com.zenlerio.reliancesmartfire.ui.work

import android.content.DialogInterface

import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.util.NetworkUtil

import kotlinx.coroutines.launch

/**
 * 确认更改任务状态：有网络时先把任务存入本地，再请求服务器把任务状态改为 1
 */
internal class UpdateTaskStatusListener(
    private val fragment: QueryFragment,
    private val task: Task
) : DialogInterface.OnClickListener {
    /**
     * Shows the loading indicator before any work, then hands the result of the status request to
     * TaskStatusSubscriber, which receives the fragment, the task and this coroutine scope.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.launch {
            fragment.showLoading()
            // The task is stored locally only when a network is available. The status request
            // below is sent in either case and does not use the insert's result.
            if (NetworkUtil.isNetWorkAvailable(App.instance)) {
                async {
                    TaskRepository.instance.insert(task)
                }
            }
            // Asks the server to set this task's status to 1.
            Api.getApiService().updateTaskStatus(task.taskId, 1)
                .compose(applySchedulers())
                .subscribe(TaskStatusSubscriber(fragment, task, this))

        }
    }
}
