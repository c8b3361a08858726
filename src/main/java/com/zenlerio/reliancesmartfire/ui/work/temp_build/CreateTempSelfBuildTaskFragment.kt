/*
 * Provides a form for creating a temporary task: the user picks a project from a server-loaded
 * list, a task type, a task property and members, then submits. Submitting validates the fields,
 * takes one location fix, posts the form with the coordinates through createPlanTask, and turns
 * the returned Task into a stored local record before opening the next screen. The steps share
 * state held in the fragment: the chosen project, the loaded projects and the selected members.
 * Type and property are not stored as numbers; they are read back from the label text in the views
 * when needed.
 */
package com.zenlerio.reliancesmartfire.ui.work.temp_build

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.Member
import com.zenlerio.reliancesmartfire.model.ProjectData
import com.zenlerio.reliancesmartfire.model.ProjectInfo
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.model.TaskRoot
import com.zenlerio.reliancesmartfire.model.initNull
import com.zenlerio.reliancesmartfire.ui.SelectMembersActivity
import com.zenlerio.reliancesmartfire.ui.work.paichatask.PaiChaTaskActivity
import com.zenlerio.reliancesmartfire.util.kotson.fromJson
import com.zenlerio.reliancesmartfire.util.toast
import com.zenlerio.reliancesmartfire.widget.AbstractSpinerAdapter
import com.zenlerio.reliancesmartfire.widget.SelectProjectPopWindow
import com.zenlerio.reliancesmartfire.widget.SpinerPopWindow
import kotlinx.android.synthetic.main.fragment_create_temp_self_build_task.*
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class CreateTempSelfBuildTaskFragment : BaseFragment() {

    companion object {
        fun newInstance(): CreateTempSelfBuildTaskFragment {
            val fragment = CreateTempSelfBuildTaskFragment()
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_create_temp_self_build_task

    /**
     * Set only by the project popup callback, which also fills tvProjectName; createTask and
     * createTaskData dereference it with !!, relying on verify rejecting an empty project name.
     */
    var project: ProjectInfo? = null

    /**
     * Labels shown in the property spinner; getTaskProperty turns the chosen label back into a
     * code by matching its text.
     */
    val propertyStr = listOf("业主通知", "计划内", "主机警告")
    private val propertyNum = listOf(2, 3, 1)
    val typeStr = listOf("测试任务", "排查任务")
    private val typeNum = listOf(5, 1)
    val testStr = listOf("月", "季", "年")
    private val testNum = listOf(1, 2, 3)

    /**
     * Filled by getProjectList; the project popup receives this same list instance, so it is empty
     * until the response arrives.
     */
    val projects = mutableListOf<ProjectInfo>()

    private val members = mutableListOf<Member>()

    /**
     * Passed to SelectMembersActivity and matched again in onActivityResult to recognise the
     * member result.
     */
    private val request_code_select_member = 10010

    override fun init(view: View) {
                tvProjectName.setOnClickListener {
                    SelectProjectPopWindow(context!!, it.width, projects).apply {
                        showAsDropDown(it)
                    }.addCallbackForResult(object : SelectProjectPopWindow.CallbackForResult {
                        override fun callback(projectInfo: ProjectInfo) {
                            project = projectInfo
                            tvProjectName.text = projectInfo.projectName
                            // planAttr is used as a 1-based index into testStr, so planAttr 2
                            // shows testStr[1].
                            tvTestProperty.text = testStr[projectInfo.planAttr - 1]
                        }
                    })
                }
                tvTaskType.setOnClickListener {
                    SpinerPopWindow(context, it.width).apply {
                        refreshData(typeStr, 0)
                        showAsDropDown(it)

                    }.setItemListener(object : AbstractSpinerAdapter.IOnItemSelectListener {
                        override fun onItemClick(pos: Int) {
                            tvTaskType.text = typeStr[pos]
                            // The test property row is shown only for index 0, the "测试任务" entry,
                            // which matches the only case where verify requires that field.
                            groupTestProperty.visibility =
                                if (pos == 0) View.VISIBLE else View.GONE
                        }

                        override fun onItemClick(pos: Int, type: Int) {
                        }
                    })

                }
                tvTaskProperty.setOnClickListener {
                    SpinerPopWindow(context, it.width).apply {
                        refreshData(propertyStr, 0)
                        showAsDropDown(it)
                    }.setItemListener(object : AbstractSpinerAdapter.IOnItemSelectListener {
                        override fun onItemClick(pos: Int) {
                            tvTaskProperty.text = propertyStr[pos]
                        }

                        override fun onItemClick(pos: Int, type: Int) {
                        }
                    })
                }
                tvMember.setOnClickListener {
                    // The chosen members come back through onActivityResult under
                    // request_code_select_member.
                    SelectMembersActivity.startAction(this, members, request_code_select_member)
                }

                tvRun.setOnClickListener {
                    verify()
                }

                // Starts loading projects as soon as the listeners are attached, so the project
                // popup has data to show.
                getProjectList()

    }

    private fun getProjectList() {
        showLoading()
        Api.getApiService()
            .getProjects2()
            .compose(applySchedulers())
            .subscribe(object : BaseSubscriber<BaseResponse<ProjectData>>() {
                override fun onNext(t: BaseResponse<ProjectData>) {
                    super.onNext(t)
                    // Clearing and refilling keeps the same list object that the project popup
                    // receives.
                    projects.clear()
                    projects.addAll(t.data.list)
                }

                override fun onCompleted() {
                    super.onCompleted()
                    // The loading indicator is hidden on either completion or error, whichever
                    // ends the request.
                    hideLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }
            })
    }

    fun getTaskType(): Int {
        // Maps the displayed label to a server code, for example "测试任务" gives 5. With no
        // selection, the text matches nothing and the result is 0.
        return when (tvTaskType.text) {
            "排查任务" -> 1
            "测试任务" -> 5
            else -> 0
        }
    }

    /**
     * Same label-to-code lookup for the property, for example "计划内" gives 3, and 0 when nothing is
     * chosen.
     */
    fun getTaskProperty(): Int {
        return when (tvTaskProperty.text) {
            "主机警告" -> 1
            "业主通知" -> 2
            "计划内" -> 3
            else -> 0
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one with a toast, so only
     * one message appears per tap. The test property is required only when the type label is
     * "测试任务".
     */
    private fun verify() {
        if (tvTaskType.text.isEmpty()) {
            App.instance.toast("任务类型不能为空！")
            return
        }
        if (tvProjectName.text.isEmpty()) {
            App.instance.toast("项目名称不能为空！")
            return
        }
        if (tvTaskName.text.isEmpty()) {
            App.instance.toast("任务名称不能为空！")
            return
        }
        if (tvTaskProperty.text.isEmpty()) {
            App.instance.toast("任务性质不能为空！")
            return
        }
        if (tvTaskType.text == "测试任务" && tvTestProperty.text.isEmpty()) {
            App.instance.toast("测试任务，应选择任务属性")
            return
        }
        createTask()
    }

    fun getDefaultOption(): AMapLocationClientOption {
        val mOption = AMapLocationClientOption()
        // Sets up the client for a one-time latest fix instead of continuous updates.
        mOption.isOnceLocationLatest = true
        return mOption
    }

    private fun createTask() {
        launch {
            // The progress indicator stays up across the location request and the network call. It
            // is hidden only in the failure branches or the error callback.
            showProgressLoading()
            val mLocationClient = AMapLocationClient(context)
            mLocationClient.setLocationOption(getDefaultOption())
            // On the first non-null callback the client is stopped and destroyed, so each submit
            // uses exactly one fix. Only errorCode 0 goes on to send the task.
            mLocationClient.setLocationListener(AMapLocationListener { amap ->
                if (amap != null) {
                    mLocationClient.stopLocation()
                    mLocationClient.onDestroy()
                    if (amap.errorCode == 0) {

                        val projectId = project!!.projectId

                        // Form sent to createPlanTask. Type and property are codes derived from
                        // the labels, plan attribute and ids come from the chosen project, and
                        // flag and complementary are fixed at "1" and "0".
                        val map = HashMap<String, String>()
                        map["name"] = tvTaskName.text.toString().trim()
                        map["type"] = getTaskType().toString()
                        map["contract_uuid"] = projectId
                        map["plan_uuid"] = project!!.planId
                        map["property"] = getTaskProperty().toString()
                        map["flag"] = "1"
                        map["user_list"] = Gson().toJson(members.map { it.id })
                        map["task_attr"] = project!!.planAttr.toString()
                        map["complementary"] = "0"
                        val userList: List<String> = members.map { it.id }
                        val gson = Gson()
                        val ids: String = gson.toJson(userList)
                        // user_list is a JSON array of member ids, for example ids a and b give
                        // ["a","b"].
                        map["user_list"] = ids

                        // The coordinates from the fix are sent as decimal strings.
                        map["latitude"] = amap.latitude.toString()
                        map["longitude"] = (amap.longitude).toString()

                        Api.getApiService().createPlanTask(map).compose(applySchedulers())
                            .subscribe(object : BaseSubscriber<BaseResponse<Task>>() {
                                override fun onNext(t: BaseResponse<Task>) {
                                    // The Task returned by the server is handed to createTaskData
                                    // for local completion and storage.
                                    createTaskData(t.data)
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    hideLoading()
                                }
                            })
                    } else {
                        // A fix with a nonzero errorCode hides loading, asks the user to check
                        // location permission and prints the code and info.
                        hideLoading()
                        App.instance.toast(
                            "获取当前位置失败，请检查手机位置权限设置，重新提交！",
                            Toast.LENGTH_LONG
                        )
                        val errText = "AmapError : location Error, ErrCode: " + amap.errorCode +
                                ", errInfo:" + amap.errorInfo
                        println(errText)
                    }
                } else {
                    hideLoading()
                    App.instance.toast(
                        "获取当前位置失败，请检查手机位置权限设置，重新提交！",
                        Toast.LENGTH_LONG
                    )
                }
            })
            mLocationClient.startLocation()
        }

    }

    fun createTaskData(data: Task) {
        launch {
            // initNull runs on the server's Task before any local fields are overwritten.
            data.initNull()
            // Timestamps the record with the current device time in "yyyy-MM-dd HH:mm:ss" form,
            // using the China locale.
            data.taskTime = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",Locale.CHINA
            ).format(Date(System.currentTimeMillis()))
            // Type and property are re-read from the labels here, so they match what was sent to
            // the server as long as the form is unchanged.
            data.taskType = getTaskType()
            data.projectName = project!!.projectName
            data.taskName = tvTaskName.text.toString()
            data.projectId = project!!.projectId
            data.complementary = 0
            data.task_attr = project!!.planAttr
            data.taskProperty = getTaskProperty()

            data.preview = false
            // Marks the record as a temporary task and not a preview.
            data.taskRoot = TaskRoot.TEMP

            data.remoteId = project?.remoteId
            data.planId = project?.planId

            // The repository insert is wrapped in async, and the navigation below does not wait
            // for its result.
            async {
                TaskRepository.instance.insert(data)
            }

            // 排查任务 goes straight to its own screen, others pick facilities first
            if (data.taskType == 1) {
                PaiChaTaskActivity.startAction(activity!!, data)
            } else {
                SelectFacilityActivity.startAction(activity!!, data, 0)
            }
            // Removes this form from the back stack after the next screen is started.
            activity?.onBackPressed()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.run {
            // Sets the host activity's title bar: title text, back button shown, right-hand button
            // hidden.
            findViewById<TextView>(R.id.tvTitle).text = "新建任务"
            findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRight).visibility = View.GONE
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result with no Intent, such as a cancelled selection, leaves the current members
        // unchanged.
        if (data == null) return

        if (requestCode == request_code_select_member) {
            val selected = data.getStringExtra("selected")
            // The "selected" extra is a JSON list of Member that replaces the previous selection
            // entirely.
            val newMembers = Gson().fromJson<List<Member>>(selected)
            members.clear()
            members.addAll(newMembers)
            // Shows the chosen names joined by commas, for example members A and B show "A,B".
            tvMember.text = members.joinToString(",") { it.name }
        }
    }
}
