/*
 * Creates a supplementary measurement task from a project the user picks and a task name they
 * type. On start, init wires the two clickable views and calls getProjectList, which fills
 * projects for the project popup. Picking a project stores it in project. Tapping run checks both
 * fields and calls createTask, which takes one location fix, sends it with the project ids to the
 * server, and passes the returned task to createTaskData. createTaskData fills in local fields,
 * stores the task, opens facility selection and leaves this screen.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask.supplement

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.ProjectData
import com.zenlerio.reliancesmartfire.model.ProjectInfo
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.model.TaskRoot
import com.zenlerio.reliancesmartfire.model.initNull
import com.zenlerio.reliancesmartfire.ui.work.temp_build.SelectFacilityActivity
import com.zenlerio.reliancesmartfire.util.toast
import com.zenlerio.reliancesmartfire.widget.SelectProjectPopWindow

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

class CreateSupplementFragment : BaseFragment() {

    private val layoutId = R.layout.fragment_supplement_create

    override fun getLayoutId() = layoutId

    companion object {
        fun newInstance(): CreateSupplementFragment {
            return CreateSupplementFragment()
        }
    }

    /**
     * Stays null until the popup callback sets it. createTask and createTaskData dereference it
     * with !!, so they rely on the project-name check in the run handler, since only that callback
     * writes the label.
     */
    internal var project: ProjectInfo? = null
    /**
     * The popup receives this list as it stands at click time. It is empty until getProjectList
     * gets a response, and each response replaces its contents.
     */
    internal val projects: MutableList<ProjectInfo> = mutableListOf()



    override fun init(view: View) {
        // Each click builds a new popup, sized to the label's width and anchored below it.
        requireView().findViewById<TextView>(R.id.tvProjectName).setOnClickListener {
            // 显示项目选择 popWindow
            val warn = SelectProjectPopWindow(context!!, it.width, projects)
            warn.showAsDropDown(it)
            warn.addCallbackForResult(object : SelectProjectPopWindow.CallbackForResult {
                override fun callback(projectInfo: ProjectInfo) {
                    project = projectInfo
                    requireView().findViewById<TextView>(R.id.tvProjectName).text = projectInfo.projectName
                }

            })
        }

        requireView().findViewById<TextView>(R.id.tvRun).setOnClickListener {

            // The project is checked before the task name, so when both are blank only the project
            // message is shown.
            if (requireView().findViewById<TextView>(R.id.tvProjectName).text.isEmpty()) {
                App.instance.toast("项目名称不能为空")
                return@setOnClickListener
            }

            if (requireView().findViewById<EditText>(R.id.tvTaskName).text.isEmpty()) {
                App.instance.toast("任务名称不能为空")
                return@setOnClickListener
            }

            createTask()
        }

        getProjectList()
    }

    /**
     * Asks for a single, latest location fix, so the listener is expected to get one result per
     * start.
     */
    internal fun getDefaultOption(): AMapLocationClientOption {
        var option = AMapLocationClientOption()
        option.isOnceLocationLatest = true
        return option
    }

    private fun createTask() {
        launch {
            showProgressLoading()
            // A new client is made for each submission. The listener stops and destroys it on the
            // first non-null result, so one tap sends at most one create request.
            val aMapLocationClient = AMapLocationClient(context)
            aMapLocationClient.setLocationOption(getDefaultOption())
            // 设置定位监听
            aMapLocationClient.setLocationListener { aMapLocation ->
                if (aMapLocation != null) {
                    aMapLocationClient.stopLocation()
                    aMapLocationClient.onDestroy()
                    // An error code of 0 is the AMap success case. Any other code hides the
                    // loader, shows a message and logs the code and info.
                    if (aMapLocation.errorCode == 0) {
                        val id = project!!.projectId

                        // Null project ids become empty strings. The constant values are repeated
                        // in createTaskData so the local copy matches what was sent.
                        val map = hashMapOf(
                            "name" to requireView().findViewById<EditText>(R.id.tvTaskName).text.toString(),
                            "type" to "5",
                            "contract_uuid" to (project?.projectId ?: ""),
                            "plan_uuid" to (project?.planId ?: ""),
                            "property" to "3",
                            "task_attr" to "3",
                            "flag" to "1",
                            "complementary" to "1",
                            "latitude" to aMapLocation.latitude.toString(),
                            "longitude" to aMapLocation.longitude.toString()
                        )

                        // The loader is hidden here only on error. On success it stays up while
                        // createTaskData closes the screen.
                        Api.getApiService().createPlanTask(map)
                            .compose(applySchedulers())
                            .subscribe(object : BaseSubscriber<BaseResponse<Task>>() {
                                override fun onNext(t: BaseResponse<Task>) {
                                    createTaskData(t.data)
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    hideLoading()
                                }
                            })
                    } else {
                        hideLoading()
                        App.instance.toast("获取当前位置失败，请检查手机位置权限设置，重新提交！", 1)

                        //显示错误信息，ErrCode是错误码，errInfo是错误信息
                        println(
                            "AmapError : location Error, ErrCode: "
                                    + aMapLocation.errorCode + ", errInfo:"
                                    + aMapLocation.errorInfo
                        )
                    }
                } else {
                    hideLoading()
                    App.instance.toast("获取当前位置失败，请检查手机位置权限设置，重新提交！", 1)
                }
            }


            aMapLocationClient.startLocation() }
    }

    /**
     * Runs on the server's task. initNull is called first so that the assignments below overwrite
     * its defaults and are not lost.
     */
    internal fun createTaskData(data: Task) {
        launch {
            data.initNull()
            // Stamps the current local time in the pattern yyyy-MM-dd HH:mm:ss.
            data.taskTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(
                Date(
                    System.currentTimeMillis()
                )
            )
            data.taskType = 5
            data.projectName = project!!.projectName
            data.taskName = requireView().findViewById<EditText>(R.id.tvTaskName).text.toString()
            data.projectId = project!!.projectId
            data.complementary = 1
            data.task_attr = 3
            data.taskProperty = 3
            data.preview = false
            // Marks the task as a supplement, and also copies remoteId and planId, which may be
            // null, from the chosen project.
            data.taskRoot = TaskRoot.SUPPLEMENT
            data.remoteId = project?.remoteId
            data.planId = project?.planId
            // The same data object is then handed to SelectFacilityActivity with index 0, and the
            // fragment pops itself off the stack.
            async { TaskRepository.getInstance().insert(data) }
            SelectFacilityActivity.startAction(activity!!, data, 0)
            activity?.onBackPressed() }
    }

    /**
     * Uses showLoading rather than the progress variant. The loader is cleared on either
     * completion or error.
     */
    private fun getProjectList() {
        showLoading()
        Api.getApiService().getProjects2()
            .compose(applySchedulers())
            .subscribe(object : BaseSubscriber<BaseResponse<ProjectData>>() {
                override fun onNext(t: BaseResponse<ProjectData>) {
                    super.onNext(t)
                    // Clearing before adding means a repeated call replaces the list instead of
                    // appending duplicates.
                    projects.clear()
                    projects.addAll(t.data.list)
                }

                override fun onCompleted() {
                    super.onCompleted()
                    hideLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }

            })
    }



}
