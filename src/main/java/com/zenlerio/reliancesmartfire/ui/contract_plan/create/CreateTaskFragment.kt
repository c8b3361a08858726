/*
 * Builds a maintenance task for the contract plan held in the host activity's PlanViewModel, from
 * the screen that names the task and picks its members. The run button first asks the server
 * whether the project needs face verification. Code 1 creates the task at once; code 2 opens
 * FaceVerificationActivity, and a successful result comes back through onActivityResult and then
 * creates the task. createTask gets one location fix and posts the form with the selected test
 * contents. createTaskData then turns the returned Task and the selected facilities into a local
 * task tree, stores it, and uses a system check to choose between a remote spot-check dialog and
 * the measure-task screen.
 */
package com.zenlerio.reliancesmartfire.ui.contract_plan.create

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.geofence.GetFenceInfoService
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.ContractPlan
import com.zenlerio.reliancesmartfire.model.FTestData
import com.zenlerio.reliancesmartfire.model.FacilityData
import com.zenlerio.reliancesmartfire.model.FacilitySystem
import com.zenlerio.reliancesmartfire.model.ItemData
import com.zenlerio.reliancesmartfire.model.Member
import com.zenlerio.reliancesmartfire.model.primaryKey
import com.zenlerio.reliancesmartfire.model.RecordData
import com.zenlerio.reliancesmartfire.model.SystemCheck
import com.zenlerio.reliancesmartfire.model.SystemFacility
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.model.initNull
import com.zenlerio.reliancesmartfire.model.TaskRoot
import com.zenlerio.reliancesmartfire.model.Template2
import com.zenlerio.reliancesmartfire.ui.SelectMembersActivity
import com.zenlerio.reliancesmartfire.ui.contract_plan.viewmodel.PlanViewModel
import com.zenlerio.reliancesmartfire.ui.main.RemoteCheckActivity
import com.zenlerio.reliancesmartfire.ui.work.measuretask.MeasureTaskActivity
import com.zenlerio.reliancesmartfire.util.toast
import com.zenlerio.reliancesmartfire.util.kotson.fromJson
import com.zenlerio.reliancesmartfire.widget.FaceVerificationActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Every path that creates a task reads PlanViewModel.planLiveData with !! or as ContractPlan, and
 * reads selectData with !!. The host activity must have filled both before the run button is
 * pressed, or those reads throw.
 */
class CreateTaskFragment : BaseFragment() {

    private val layoutId = R.layout.fragment_create_task

    private var template2: Template2? = null

    override fun getLayoutId(): Int {
        return layoutId

    }

    companion object {
        fun newInstance(): CreateTaskFragment {
            return CreateTaskFragment()
        }
    }

    /**
     * Sent as the "property" form field of the create request. createTaskData writes its own
     * constant 3 to taskProperty and does not read this field.
     */
    var property = 3

    @SuppressLint("SimpleDateFormat")
    override fun init(view: View) {
        //set project data
        val planData =
            ViewModelProviders.of(activity!!).get(PlanViewModel::class.java).planLiveData.value
        requireView().findViewById<TextView>(R.id.tvPlanName)
            .setText(planData?.contract?.name)
        //set plan date
        val date = SimpleDateFormat(
            "MMdd", Locale.CHINA
        ).format(Date(System.currentTimeMillis()))
        requireView().findViewById<EditText>(R.id.tvTrouble)
            .setText(
                planData?.plan?.name + date
            )
        //set create task visual
        requireView().findViewById<TextView>(R.id.tvFireSystem).text = "测试任务"
        //set plan member
        requireView().findViewById<TextView>(R.id.tvMember).setOnClickListener {
            // Passes the current members list. The picked list comes back in onActivityResult
            // under request_code_select_member.
            SelectMembersActivity.startAction(this, members, request_code_select_member)
        }
        //function run
        requireView().findViewById<TextView>(R.id.tvRun).setOnClickListener {
            // No task is created directly from this button; it always goes through the face-check
            // query first.
            gotoFaceVerify()
        }
    }

    /**
     * Replaced in full each time the member picker returns. Its ids go into the create request's
     * user_list field; with nobody picked, that field is the JSON array "[]".
     */
    internal val members: MutableList<Member> = ArrayList()
    /**
     * Shows progress, takes one location fix and, on success, posts createPlanTask. The loading
     * indicator stays up after a successful post and is hidden later by the systemCheck callbacks
     * in createTaskData. Only a failed request or a failed fix hides it here.
     */
    private fun createTask() {
        launch {
            showProgressLoading()
            // A fresh client is built on every call and released in its own first callback, so
            // repeated presses never share a client.
            val mLocationClient = AMapLocationClient(context)
            // 设置定位参数
            mLocationClient.setLocationOption(getDefaultOption())
            // 设置定位监听
            mLocationClient.setLocationListener(AMapLocationListener {
                // The listener can get a null location. Both the null case and a non-zero
                // errorCode hide the loading indicator and ask the user to resubmit, because no
                // request is sent.
                // Location is stopped and the client released on the first callback, so at most
                // one create request is made per startLocation call.
                mLocationClient.stopLocation()
                mLocationClient.onDestroy()
                if (it != null) {
                    if (it.errorCode == 0) {
                        // The plan is read again when the callback fires, so it reflects the view
                        // model at that time rather than when the button was pressed.
                        val data = ViewModelProviders.of(activity!!).get(PlanViewModel::class.java)
                            .planLiveData.value as ContractPlan
                        val projectId = data.contract.uuid

                        // All values are sent as strings. The "type" value 5 matches the taskType
                        // that createTaskData stores locally for the returned task.
                        val map = mutableMapOf<String, String>()
                        val name = requireView().findViewById<EditText>(R.id.tvTrouble)
                            .text.toString()
                        map["name"] = name.trim()
                        map["type"] = 5.toString()
                        map["property"] = property.toString()   //执行属性
                        map["contract_uuid"] = projectId
                        map["flag"] = "1"
                        val gson = Gson()
                        val memberIds = members.map { it.id }
                        map["user_list"] = gson.toJson(memberIds)
                        val data2 = ViewModelProviders.of(activity!!).get(PlanViewModel::class.java)
                            .planLiveData.value as ContractPlan
                        map["plan_uuid"] = data2.plan.uuid
                        // Coordinates come from the fix that just arrived; a request is only built
                        // when errorCode is 0.
                        map["latitude"] = it.latitude.toString()
                        map["longitude"] = it.longitude.toString()
                        // selectData must be non-null here. The test contents of all selected
                        // facilities are flattened in order. Two facilities with contents [u1, u2]
                        // and [u3] send a JSON array of the three uuids in that order.
                        ViewModelProviders.of(activity!!).get(PlanViewModel::class.java)
                            .selectData.value!!.let { selectData ->
                                val selectContent = selectData.flatMap { it.testContents }
                                val testContentInfo =
                                    selectData.flatMap { it.testContents }
                                        .map { it.uuid }
                                val gson2 = Gson()
                                map["ftest_content_uuid"] = gson2.toJson(selectData
                                    .flatMap { it.testContents }
                                    .map { it.uuid })
                            }

                        // On success the server's Task is handed to createTaskData, with its data
                        // unwrapped by !!. On error only the loading indicator is hidden, so the
                        // user can press run again.
                        Api.getApiService().createPlanTask(map)
                            .compose(applySchedulers()).subscribe(object :
                                BaseSubscriber<BaseResponse<Task>>() {
                                override fun onNext(t: BaseResponse<Task>) {
                                    createTaskData(t.data!!)
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    hideLoading()
                                }
                            })
                    } else {
                        hideLoading()
                        App.getInstance().toast(
                            "获取当前位置失败，请检查手机位置权限设置，重新提交！",
                            Toast.LENGTH_LONG
                        )
                        //定位失败,可通过ErrCode(错误码)信息来确定失败的原因,errInfo是错误信息
                        System.out.println(
                            "AmapError : location Error, ErrCode: "
                                    + it.errorCode.toString() + ", errInfo:"
                                    + it.errorInfo
                        )
                    }
                } else {
                    hideLoading()
                    App.getInstance().toast(
                        "获取当前位置失败，请检查手机位置权限设置，重新提交！",
                        Toast.LENGTH_LONG
                    )
                }
            })
            // Started only after the listener is set, so the first result is never missed.
            mLocationClient.startLocation()
        }
    }

    /**
     * Only isOnceLocationLatest is changed, which asks for a single fix using the latest result;
     * every other option keeps the library default.
     */
    private fun getDefaultOption(): AMapLocationClientOption {
        val mOption = AMapLocationClientOption()
        mOption.isOnceLocationLatest = true // 单次定位取最新结果
        return mOption
    }

    /**
     * Queries whether this project needs face verification before a task may be created. The
     * result code picks the path: 1 creates directly, and 2 opens verification under
     * request_code_face with the project uuid, the constant 1, the plan uuid and null.
     */
    private fun gotoFaceVerify() {
        showLoading()
        val data = ViewModelProviders.of(activity!!).get(PlanViewModel::class.java)
            .planLiveData.value as ContractPlan
        val projectId = data.contract.uuid
        val data2 = ViewModelProviders.of(activity!!).get(PlanViewModel::class.java)
            .planLiveData.value as ContractPlan
        val planId = data2.plan.uuid
        Api.getApiService().queryFaceCheckForProject(projectId)
            .compose(applySchedulers())
            .subscribe(object : BaseSubscriber<BaseResponse<Int>>() {
                override fun onNext(t: BaseResponse<Int>) {
                    super.onNext(t)
                    // Hidden before createTask runs, because createTask shows its own progress
                    // indicator.
                    hideLoading()
                    // Any other value, null included, only hides the loading indicator and creates
                    // nothing.
                    when (t.data) {
                        1 -> {
                            createTask()
                        }
                        2 -> {
                            FaceVerificationActivity.openActivity(
                                this@CreateTaskFragment,
                                request_code_face,
                                projectId,
                                1,
                                planId,
                                null
                            )
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }
            })
    }

    /**
     * onActivityResult tells the member picker from face verification by these two codes alone, so
     * they must stay different.
     */
    private val request_code_select_member = 10010
    private val request_code_face = 10011

    /**
     * Fills the local fields of the server-returned task and groups the selected facilities into
     * facility systems. It then stores the task, starts the fence update service for the project,
     * and asks the server for a system check. The answer to that check decides where the user goes
     * next.
     */
    internal fun createTaskData(root: Task) {
        launch {
            root.initNull()

            root.taskRoot = TaskRoot.PLAN
            // Stamped with the local device clock in a 24-hour pattern, not with a time from the
            // server.
            root.taskTime = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA
            ).format(Date(System.currentTimeMillis()))
            root.taskType = 5    //任务类型
            root.taskProperty = 3    //执行属性
            root.task_attr = 3
            root.complementary = 0
            root.projectName =
                ViewModelProviders.of(activity!!).get(PlanViewModel::class.java).planLiveData.value!!.contract.name
            root.projectId =
                (ViewModelProviders.of(
                    activity!!
                ).get(PlanViewModel::class.java).planLiveData.value as ContractPlan).contract.uuid
            root.planId =
                (ViewModelProviders.of(
                    activity!!
                ).get(PlanViewModel::class.java).planLiveData.value as ContractPlan).plan.uuid
            root.planName =
                ViewModelProviders.of(activity!!).get(PlanViewModel::class.java).planLiveData.value!!.plan.name

            // Facilities are grouped by primaryKey in a LinkedHashMap, so groups keep the order in
            // which each key is first seen. Take facilities A and C in system S1, type T1, and B
            // in S2, type T2, with A and C sharing a key. That gives two systems in the order [A,
            // C], then [B].
            ViewModelProviders.of(activity!!).get(PlanViewModel::class.java).selectData.value!!.apply {

                val facilitySystems = mutableListOf<FacilitySystem>()
                val map = LinkedHashMap<String,MutableList<SystemFacility>>()
                forEach{
                    val key =it.primaryKey
                    map.getOrPut(key){
                        ArrayList<SystemFacility>()
                    }.add(it)
                }
                for (key in map.keys) {
                    map[key]?.let { facilityList ->
                        val systemFacility = firstOrNull { key == it.systemName + it.typeName }
                        val facilityDatas = facilityList.map { facility ->
                            val fTestDatas: List<FTestData> = facility.testContents.map {
                                val recordData = mutableListOf(
                                    RecordData(
                                        it.records.uuid,
                                        it.records.judgeStr ?: "",
                                        it.records.attachmentRequest ?: "",
                                        it.records.isAttached,
                                        it.records.items.map { record ->
                                            ItemData(
                                                record.title,
                                                record.type,
                                                record.judge,
                                                record.leftOption,
                                                record.rightOption
                                            )
                                        }.toMutableList(),
                                        isShanxi = root.isShanxi
                                    )
                                )
                                FTestData(
                                    uuid = it.uuid,
                                    content = it.content,
                                    method = it.method,
                                    records = recordData
                                )
                            }
                            FacilityData(
                                facility.name,
                                facility.uuid,
                                facility.number,
                                facility.typeName,
                                facility.systemName,
                                "",
                                fTestDatas
                            )
                        }
                        if (systemFacility != null) {
                            facilitySystems.add(
                                FacilitySystem(
                                    systemFacility.systemId,
                                    systemFacility.systemName,
                                    systemFacility.typeName,
                                    systemFacility.typeId,
                                    facilityDatas.toMutableList()
                                )
                            )
                        }
                    }
                }
                // Assigned even when nothing was grouped, so the task then carries an empty list.
                root.facilitySystems = facilitySystems
            }
            async {
                TaskRepository.getInstance().insert(root)
            }
            val finalRoot: Task = root
            //开启围栏数据更新服务
            GetFenceInfoService.startAction(context!!, root.projectId)
            // Uses the ids written above. The branch taken depends only on isToast: 1 shows the
            // spot-check dialog, and any other value goes straight to the measure-task screen.
            Api.getApiService().systemCheck(finalRoot.projectId, finalRoot.taskId, finalRoot.planId)
                .compose(applySchedulers()).subscribe(object :
                    BaseSubscriber<BaseResponse<SystemCheck>>() {
                    override fun onNext(t: BaseResponse<SystemCheck>) {
                        super.onNext(t)
                        hideLoading()
                        if (t.data.isToast == 1) {
                            // The prefix length varies with zongduiName, so the span offsets are
                            // computed from it rather than fixed.
                            val prefix =
                                "您收到一个来自${t.data.zongduiName}的远程抽查任务，请"
                            val text =
                                prefix + "当天在\"我的-远程抽查消息\"页面上传一段${t.data.systemName}视频"
                            val spanText = SpannableString(text)
                            spanText.setSpan(
                                TextAppearanceSpan(context, R.style.style_text_333333_size14),
                                0,
                                prefix.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // After the prefix, the fixed text is 20 characters up to the system
                            // name. Its first 2 characters, 当天, are highlighted and the next 18
                            // are plain. That makes prefix.length + 20 exactly where systemName
                            // starts. Editing that literal means changing the 2 and the 18 to
                            // match.
                            spanText.setSpan(
                                TextAppearanceSpan(context, R.style.style_text_EF7145_size14),
                                prefix.length,
                                prefix.length + 2,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            spanText.setSpan(
                                TextAppearanceSpan(context, R.style.style_text_333333_size14),
                                prefix.length + 2,
                                prefix.length + 2 + 18,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            val systemText = t.data.systemName
                            spanText.setSpan(
                                TextAppearanceSpan(context, R.style.style_text_EF7145_size14),
                                prefix.length + 2 + 18,
                                prefix.length + 2 + 18 + systemText.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // Styles whatever follows the system name through the end of the text
                            // in the plain style.
                            spanText.setSpan(
                                TextAppearanceSpan(context, R.style.style_text_333333_size14),
                                prefix.length + 2 + 18 + systemText.length,
                                text.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // The dialog cannot be cancelled, so the user must pick one of its two
                            // buttons. The positive button opens the remote spot-check list and
                            // the neutral one opens the new task. Both then call onBackPressed to
                            // leave this screen.
                            AlertDialog
                                .Builder(context!!)
                                .setCancelable(false)
                                .setMessage(spanText)
                                .setPositiveButton("查看抽查任务") { dialog, which ->
                                    RemoteCheckActivity.startAction(activity!!)
                                    activity?.onBackPressed()
                                }
                                .setNeutralButton("先做维保任务") { dialog, which ->
                                    MeasureTaskActivity.startAction(activity!!, finalRoot.taskId)
                                    activity?.onBackPressed()
                                }
                                .show()
                        } else {
                            MeasureTaskActivity.startAction(activity!!, finalRoot.taskId)
                            activity?.onBackPressed()
                        }
                    }

                    // A failed check does not block the work: it still opens the measure-task
                    // screen for the new task and leaves this screen.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        hideLoading()
                        MeasureTaskActivity.startAction(activity!!, finalRoot.taskId)
                        activity?.onBackPressed()
                    }
                })
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no Intent is ignored for both codes, so the current members stay as they
        // were.
        data ?: return
        if (requestCode == request_code_face) {
            // Only an explicit true in "verify" creates the task. A missing extra counts as false
            // and nothing happens.
            if (data.getBooleanExtra("verify", false)) {
                createTask()
            }
        } else if (requestCode == request_code_select_member) {
            val json = data.getStringExtra("selected")
            val gson = Gson()
            // The picker's JSON list replaces members entirely, and the label shows the names
            // joined by commas without spaces. Members named A and B show as "A,B".
            val selected = gson.fromJson<List<Member>>(json)
            members.clear()
            members.addAll(selected)
            requireView().findViewById<TextView>(R.id.tvMember).text =
                members.joinToString(",") { it.name }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the title and the back and right buttons in the host activity's layout, so the host
        // must contain views with these ids.
        activity?.apply {
            val planData =
                ViewModelProviders.of(activity!!).get(PlanViewModel::class.java)
                    .planLiveData.value
            findViewById<TextView>(R.id.tvTitle).text = "新建任务"
            findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRight).visibility = View.GONE
        }
    }

}
