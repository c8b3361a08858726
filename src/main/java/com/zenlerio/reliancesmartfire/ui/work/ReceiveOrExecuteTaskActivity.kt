/*
 * Shows the basic details of one task, passed in as JSON, and lets the user either receive it or
 * execute it by posting a new status to the server. initTitleBar parses the JSON into
 * taskBaseInfo, and initViews reads that field, so initTitleBar has to run first. Pressing the run
 * button updates the status. For a task in status 3, a successful update leads to getTaskDetail.
 * That call builds a full Task, opens the matching task screen, stores the Task through
 * TaskRepository and closes this screen. Any other status simply closes the screen after the
 * update.
 */
package com.zenlerio.reliancesmartfire.ui.work

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.PhotoItem
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.model.TaskBaseInfo
import com.zenlerio.reliancesmartfire.model.taskTypeStr
import com.zenlerio.reliancesmartfire.model.TaskResponse
import com.zenlerio.reliancesmartfire.model.TaskRoot
import com.zenlerio.reliancesmartfire.ui.work.paichatask.PaiChaTaskActivity
import com.zenlerio.reliancesmartfire.ui.work.paichatask.RepairTaskActivity
import com.zenlerio.reliancesmartfire.util.kotson.fromJson

import kotlinx.android.synthetic.main.activity_base.*
import kotlinx.android.synthetic.main.activity_receive_excute.*
import kotlinx.coroutines.launch

/**
 * 描述 : 执行任务
 */
class ReceiveOrExecuteTaskActivity : BaseActivity() {
    override fun layoutResID(): Int {
        return R.layout.activity_receive_excute
    }

    /**
     * Set only in initTitleBar from the "info" extra written by startAction; reading it before
     * that throws because it is lateinit.
     */
    private lateinit var taskBaseInfo: TaskBaseInfo

    override fun initTitleBar() {


        val json = intent.getStringExtra("info")
        // The fromJson extension infers TaskBaseInfo from the assigned property's type, so the
        // extra must hold a TaskBaseInfo serialized by Gson.
        this.taskBaseInfo = Gson().fromJson(json)

        // Status 2 is treated as "not yet received" and any other status as "ready to execute";
        // initViews uses the same test for the run button label.
        tvTitle.text = if(taskBaseInfo.taskStatus ==2)"接收任务" else "执行任务"
        ivBack.visibility = View.VISIBLE
        tvRight.visibility = View.VISIBLE
        tvRight.text = "任务资料"
    }

    override fun initViews() {

        tvProjectName.text = taskBaseInfo.projectName
        tvTaskName.text = taskBaseInfo.taskName
        tvTaskType.text = taskBaseInfo.taskTypeStr
        // A null commander is shown as "admin" instead of an empty field.
        tvMember.text = taskBaseInfo.commander ?: "admin"
        tvTime.text = taskBaseInfo.commandTime

        tvRun.text = if(taskBaseInfo.taskStatus ==2)"接收任务" else "执行任务"

        tvRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the task id is handed over; TaskInfoActivity loads the rest itself.
                TaskInfoActivity.startAction(
                        this@ReceiveOrExecuteTaskActivity,
                        taskId = taskBaseInfo.taskId)
            }
        })

        tvRun.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The spinner is hidden here only by the onError paths or by closing the screen.
                showProgressLoading()

                // 按当前状态换算要提交的新状态
                val taskstatus = when (taskBaseInfo.taskStatus) {
                    // For example, a task in status 3 submits 4, a task in status 2 submits 2
                    // again, and every other status submits -1.
                    2 -> 2
                    3 -> 4
                    else -> -1
                }
                Api.getApiService().updateTaskStatus(taskBaseInfo.taskId, taskstatus)
                        .compose(applySchedulers())
                        .subscribe(object : BaseSubscriber<BaseResponse<Any?>>() {

                            override fun onCompleted() {
                                super.onCompleted()
                                // This branches on the status read before the update, not on the
                                // submitted value, so only tasks that were in status 3 go on to
                                // fetch details.
                                if(taskBaseInfo.taskStatus ==3){
                                    // 获取任务详情后跳转到对应的任务页面
                                    getTaskDetail()
                                }else {
                                    // Closing the screen returns to the caller that used
                                    // startActivityForResult, which can then refresh its list.
                                    onBackPressed()
                                }
                            }
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                hideLoading()
                            }
                        })
            }
        })

    }

    /**
     * 访问 getTaskDetail接口   获取任务相关信息
     */
    fun getTaskDetail() {

        with(Api.getApiService().getTaskDetial(taskBaseInfo.taskId)
                .compose(applySchedulers())) {

            subscribe(object : BaseSubscriber<BaseResponse<TaskResponse>>() {
                override fun onNext(t: BaseResponse<TaskResponse>) {
                    // Fields of the server response are copied into a local Task; plan fields
                    // start blank and facilitySystems starts as an empty list to be filled later.
                    val taskResponse = t.data

                    val task = Task(
                            taskId = taskResponse.taskId,
                            taskName = taskResponse.taskName,
                            facilitySystems = mutableListOf(),
                            projectId = taskResponse.projectId,
                            projectName = taskResponse.projectName,
                            planId = "",
                            planName = "",
                            taskType = taskResponse.taskType,
                            taskTime = taskResponse.taskTime,
                            committerSelfPhoto = taskResponse.committerSelfPhoto ?: "",
                            committerSelfPhotos = if (!TextUtils.isEmpty(taskResponse.committerSelfPhoto)) mutableListOf<PhotoItem>(
                                    PhotoItem(
                                            photo = taskResponse.committerSelfPhoto!!, checked = true)

                            ) else mutableListOf(),
                            signPhoto = taskResponse.signPhoto ?: "",
                            signPhotos = if (!TextUtils.isEmpty(taskResponse.signPhoto)) mutableListOf<PhotoItem>(
                                    PhotoItem(
                                            photo = taskResponse.signPhoto!!, checked = true)

                            ) else mutableListOf(),
                            alarmPhoto = taskResponse.alarmPhoto
                                    ?: "",
                            alarmPhotos = if (!TextUtils.isEmpty(taskResponse.alarmPhoto)) mutableListOf<PhotoItem>(
                                    PhotoItem(
                                            photo = taskResponse.alarmPhoto!!, checked = true)

                            ) else mutableListOf(),
                            alarmId = taskResponse.alarmId,
                            alarmName = taskResponse.alarmName,
                            address = taskResponse.address
                                    ?: "",
                            taskProperty = taskResponse.taskProperty,
                            taskSn = taskResponse.taskSn,
                            taskStatus = taskResponse.taskStatus,
                            complementary = taskResponse.complementary,
                            task_attr = taskResponse.task_attr,
                            preview = false,
                            taskRoot = TaskRoot.RECEIVE,
                            paiChaInfo = taskResponse.paiChaInfo
                    )

                    // Type 1 opens the inspection screen and type 4 opens the repair screen. For
                    // any other type no screen opens, but the task is still stored and this screen
                    // still closes.
                    if (task.taskType == 1) {
                        PaiChaTaskActivity.startAction(this@ReceiveOrExecuteTaskActivity, task = task)
                    }
                    if (task.taskType == 4) {
                        //维修任务
                        RepairTaskActivity.startAction(this@ReceiveOrExecuteTaskActivity, task = task)
                    }
                    // launch returns at once, so the insert is not awaited before onBackPressed
                    // runs on the next line.
                    launch {
                        async{
                            TaskRepository.getInstance().insert(task)
                        }
                    }
                    onBackPressed()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Failure is only printed and the spinner hidden; the user stays on this
                    // screen with the status update already sent.
                    println("toTaskDetail $e")
                    hideLoading()
                }
            })
        }


    }


    companion object {
        /**
         * Serializes the info under "info", the key initTitleBar reads, and starts for a result so
         * the calling activity learns when the screen closes.
         */
        fun startAction(activity: BaseActivity, taskBaseInfo: TaskBaseInfo, requestCode: Int) {
            val intent = Intent(activity, ReceiveOrExecuteTaskActivity::class.java)
            val gson = Gson()
            intent.putExtra("info", gson.toJson(taskBaseInfo))
            activity.startActivityForResult(intent, requestCode)
        }

        fun startAction(fragment: Fragment, taskBaseInfo: TaskBaseInfo, requestCode: Int) {
            // Uses the fragment's context and fragment.startActivityForResult, so the result is
            // delivered to the fragment rather than its host activity.
            val intent = Intent(fragment.context, ReceiveOrExecuteTaskActivity::class.java)
            val gson = Gson()
            intent.putExtra("info", gson.toJson(taskBaseInfo))
            fragment.startActivityForResult(intent, requestCode)
        }

    }
}
