/*
 * Shows the user's pending tasks in a RecyclerView and sends a tap on each row to the screen that
 * handles it. init wires a ReceiveAdapter over the shared mutable list. load fills that list from
 * the task-list API, sorts it descending by commandTimeData and tells the adapter to redraw.
 * onResume and onRefresh both reset page to 1, which clears the list before the request, so the
 * rows are rebuilt each time the fragment resumes. A tap either opens ReceiveOrExecuteTaskActivity
 * with the row itself, or fetches the task detail, builds a Task from it and opens the PaiCha or
 * Repair screen by taskType.
 */
package com.zenlerio.reliancesmartfire.ui.work

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.PhotoItem
import com.zenlerio.reliancesmartfire.model.ReomoteTaskList
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.model.TaskBaseInfo
import com.zenlerio.reliancesmartfire.model.TaskResponse
import com.zenlerio.reliancesmartfire.model.TaskRoot
import com.zenlerio.reliancesmartfire.model.commandTimeData
import com.zenlerio.reliancesmartfire.ui.work.paichatask.PaiChaTaskActivity
import com.zenlerio.reliancesmartfire.ui.work.paichatask.RepairTaskActivity

import kotlinx.coroutines.launch

class ReceiveFragment : BaseFragment() {
    companion object {
        fun newInstance(): ReceiveFragment {
            return ReceiveFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_receive

    /**
     * Assigned in init and used by load and the click callbacks; reading it before init runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ReceiveAdapter//代办adapter

    /**
     * The adapter holds this same instance, so load changes it in place and then only notifies;
     * assigning a new list here would leave the adapter showing the old one.
     */
    val list = mutableListOf<TaskBaseInfo>()

    /**
     * Set to 1 on refresh, raised by loadMore and lowered again by a failed load.
     */
    var page = 1

    /**
     * Sent as the row count, so a single request can return every task.
     */
    private val PAGE_SIZE = Int.MAX_VALUE

    override fun init(view: View) {

        requireView().findViewById<RecyclerView>(R.id.receiveList).layoutManager = LinearLayoutManager(context)

        // context!! throws if the fragment is not attached when init runs.
        adapter = ReceiveAdapter(context!!, list)

        requireView().findViewById<RecyclerView>(R.id.receiveList).adapter = adapter

        adapter.setOnClickContentListener(object :ReceiveAdapter.OnClickContentListener{
            /*
            * 进入接收和执行页面
            * */
            override fun onClickReceiveOrExecute(
                info: TaskBaseInfo
            ) {
                // Passes the list row as it is; no detail request is made on this path.
                ReceiveOrExecuteTaskActivity.startAction(this@ReceiveFragment, info, requestCode = 0)
            }

            /*
            * 进入派查或维修页面
            * */
            override fun onClickToPaiChaOrRepair(
                info: TaskBaseInfo
            ) {
                // The spinner stays up until onCompleted or onError hides it.
                showProgressLoading()
                Api.getApiService()
                    .getTaskDetial(info.taskId)
                    .compose(applySchedulers())
                    .subscribe(object : BaseSubscriber<BaseResponse<TaskResponse>>() {
                        override fun onNext(t: BaseResponse<TaskResponse>) {
                            val taskResponse = t.data
                            // Plan fields are blank, facilitySystems is empty, preview is false
                            // and taskRoot is RECEIVE. Each single photo string becomes a one-item
                            // list only when it is non-empty; e.g. signPhoto null gives signPhoto
                            // "" and an empty signPhotos.
                            val task = Task(
                                taskId = taskResponse.taskId,
                                taskName = taskResponse.taskName,
                                facilitySystems = ArrayList(),
                                projectId = taskResponse.projectId,
                                projectName = taskResponse.projectName,
                                planId = "",
                                planName = "",
                                taskType = taskResponse.taskType,
                                taskTime = taskResponse.taskTime,
                                committerSelfPhoto = taskResponse.committerSelfPhoto ?: "",
                                committerSelfPhotos = if (!TextUtils.isEmpty(taskResponse.committerSelfPhoto)) mutableListOf(
                                    PhotoItem(taskResponse.committerSelfPhoto!!, true)
                                ) else ArrayList<PhotoItem>(),
                                signPhoto = taskResponse.signPhoto ?: "",
                                signPhotos = if (!TextUtils.isEmpty(taskResponse.signPhoto)) mutableListOf(
                                    PhotoItem(taskResponse.signPhoto!!, true)
                                ) else ArrayList<PhotoItem>(),
                                alarmPhoto = taskResponse.alarmPhoto ?: "",
                                alarmPhotos = if (!TextUtils.isEmpty(taskResponse.alarmPhoto)) mutableListOf(
                                    PhotoItem(taskResponse.alarmPhoto!!, true)
                                ) else ArrayList<PhotoItem>(),
                                alarmId = taskResponse.alarmId,
                                alarmName = taskResponse.alarmName,
                                address = taskResponse.address ?: "",
                                taskProperty = taskResponse.taskProperty,
                                taskSn = taskResponse.taskSn,
                                taskStatus = taskResponse.taskStatus,
                                complementary = taskResponse.complementary,
                                task_attr = taskResponse.task_attr,
                                preview = false,
                                taskRoot = TaskRoot.RECEIVE,
                                paiChaInfo = taskResponse.paiChaInfo
                            )
                            // Only types 1 and 4 open a screen; for any other type the request
                            // just ends with the spinner hidden.
                            if (task.taskType == 1) {
                                PaiChaTaskActivity.startAction(context!!, task)
                            }
                            if (task.taskType == 4) {
                                RepairTaskActivity.startAction(context!!, task)
                            }

                        }

                        override fun onCompleted() {
                            hideLoading()
                        }

                        override fun onError(e: Throwable) {
                            // Lets the base subscriber handle the error first, then clears the
                            // spinner, since onCompleted does not run after an error.
                            super.onError(e)
                            hideLoading()
                        }
                    })
            }

        })
    }

    private fun loadMore() {
        page++
        load(page)
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    override fun onRefresh() {
        super.onRefresh()
        page = 1
        load(page)
    }


    private fun load(page: Int) {
        // Unqualified launch means BaseFragment supplies the CoroutineScope this runs in.
        launch {
            // Only the first page clears the list, so later pages append to what is already shown.
            if (page == 1) {
                list.clear()
                adapter.notifyDataSetChanged()
                showProgressLoading()
            }

            // The task-list route takes no page number, only count (the most rows it returns) and
            // request_flag 2 (pending), so PAGE_SIZE asks for every pending task in one page.
            Api.getApiService()
                .getTaskList(mapOf(), PAGE_SIZE, 2)
                .compose(applySchedulers())
                .subscribe(object : BaseSubscriber<BaseResponse<ReomoteTaskList>>() {
                    // Belongs to this one subscriber, so it only counts the rows of this response.
                    private var lastPageSize = 0

                    override fun onNext(t: BaseResponse<ReomoteTaskList>) {
                        super.onNext(t)
                        lastPageSize = t.data.tasks.size
                        // New rows are appended and the whole list is then re-sorted, so rows from
                        // earlier pages and this one share one order.
                        list.addAll(t.data.tasks)//add all tasks to list

                        // Sorting is skipped for zero or one row, where the order cannot change.
                        if (list.size > 1) {
                            list.sortByDescending { it.commandTimeData }
                        }
                        adapter.notifyDataSetChanged()
                    }

                    override fun onCompleted() {
                        super.onCompleted()

                        // Compares the size of the last page with PAGE_SIZE; a short page means
                        // there is nothing more to load.
                        if (lastPageSize < PAGE_SIZE) {
                            adapter.loadMoreEnd(false)
                        } else {
                            adapter.loadMoreComplete()
                        }

                        // With no rows the empty view replaces the spinner; otherwise the spinner
                        // is just hidden.
                        if (list.isEmpty()) {
                            showEmpty()
                        } else {
                            hideLoading()
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Qualified with this@ because load's parameter page shadows the field;
                        // stepping back lets the next loadMore ask for the same page again.
                        this@ReceiveFragment.page--
                        hideLoading()
                    }
                })

        }
    }

}
