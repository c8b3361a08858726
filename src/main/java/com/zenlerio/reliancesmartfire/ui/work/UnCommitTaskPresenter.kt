/*
 * Loads stored tasks for a view and deletes them, running each step in coroutines on a MainScope
 * that onDestroy cancels. getTasks reads all tasks from TaskRepository and hands them to the view
 * sorted by descending taskTime. deleteAction removes a task locally at once when it has no
 * taskId. Otherwise it first sends a status update of 3 to the server and removes the task locally
 * only after that request completes.
 */
package com.zenlerio.reliancesmartfire.ui.work

import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.common.weak
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class UnCommitTaskPresenter(view: UnCommitTaskPresenter.UnCommitTaskView) : CoroutineScope by MainScope() {

    interface UnCommitTaskView{

        fun inLoading()

        fun outLoading()

        fun showList(data: List<Task>)

        fun deleteSucess(position: Int)
    }

    /**
     * Held through the weak delegate and read with ?. at every use, so view callbacks are skipped
     * when it yields null.
     */
    private val view by weak(view)

    fun getTasks()=launch{
        view?.inLoading()
        val tasks=async { TaskRepository.instance.getAll() }
        // Newest first: taskTime values 5, 9, 2 come out as 9, 5, 2.
        val sortedByDescending = tasks.sortedByDescending { it.taskTime }
        view?.showList(sortedByDescending)
        view?.outLoading()

    }

    fun deleteAction(task: Task, position:Int) {
        launch {
            if (task.taskId.isEmpty()){
                delete(task,position)
            }else{
                //远程删除
                Api.getApiService().updateTaskStatus(task.taskId,3)
                    .compose(applySchedulers())
                    .subscribe(object : BaseSubscriber<Any>(){
                        override fun onCompleted() {
                            super.onCompleted()
                            delete(task,position)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            view?.outLoading()
                        }
                    })
            }
        }
    }

    private fun delete(task: Task,position:Int) {
        launch{
            async { TaskRepository.instance.delete(task)}
            view?.deleteSucess(position)
        }
    }

    fun onDestroy(){
        cancel()
    }
}
