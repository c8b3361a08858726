/*
 * Shows one measure task as a list of facility systems and collects three photo groups (self,
 * sign, alarm) plus a chosen alarm maker before submitting the task. `init` wires the views and a
 * `MeasureTaskPresenter`, then reads the task from the activity-scoped `MeasureTaskViewModel` and
 * hands it to `presenter.measureData`. The presenter calls back `showData`, which sets `task` and
 * fills `list`, the list that `adpter` displays. Photo buttons open a camera or preview screen,
 * and `onActivityResult` merges what comes back into `task`. Submitting goes through a 30-second
 * click throttle, `verify`, an optional face check and a location fix, and the presenter then
 * drives the progress dialog through the view callbacks.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.donkingliang.imageselector.PreviewActivity
import com.donkingliang.imageselector.entry.Image
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.update.CommitPositioningDialog
import com.zenlerio.reliancesmartfire.common.update.CommitProgressDialog
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDivider
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDividerBuilder
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDividerItemDecoration
import com.zenlerio.reliancesmartfire.model.AlarmMaker
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.FacilityData
import com.zenlerio.reliancesmartfire.model.FacilitySystem
import com.zenlerio.reliancesmartfire.model.PhotoItem
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.model.TaskRoot
import com.zenlerio.reliancesmartfire.model.verify
import com.zenlerio.reliancesmartfire.ui.MainActivity
import com.zenlerio.reliancesmartfire.ui.work.viewmodel.MeasureTaskLive
import com.zenlerio.reliancesmartfire.ui.work.viewmodel.MeasureTaskViewModel
import com.zenlerio.reliancesmartfire.util.toast
import com.zenlerio.reliancesmartfire.widget.CameraImageActivity
import com.zenlerio.reliancesmartfire.widget.FaceVerificationActivity

import kotlinx.android.synthetic.main.fragment_measure_task_level1.*
import kotlinx.coroutines.launch

/**
 * Acts as the presenter's view: the presenter pushes data and progress in through the overridden
 * callbacks, while the fragment starts loading, deleting and committing.
 */
@Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class Level1Fragment : BaseFragment(), MeasureTaskPresenter.MeasureTaskView {

    companion object {

        fun newInstance(): Level1Fragment {
            return Level1Fragment()
        }

    }

    override fun getLayoutId() = R.layout.fragment_measure_task_level1

    /**
     * Created in `init` with this fragment as its view, so presenter callbacks such as `showData`
     * only arrive after `init` has run.
     */
    internal lateinit var presenter: MeasureTaskPresenter

    /**
     * Assigned only in `showData`, and every click handler reads it, so any handler that fires
     * before `showData` throws `UninitializedPropertyAccessException`.
     */
    internal lateinit var task: Task

     /**
      * The same instance is handed to `adpter` and indexed by `group` in `onDeleteFacility`.
      * `showData` appends to it and never clears it.
      */
     val list: MutableList<FacilitySystem> = mutableListOf()

    internal lateinit var adpter: Level1Adapter

    /**
     * Equals 4096; it routes the alarm-maker selection result back into `onActivityResult`.
     */
    private val request_code_alarm = 1 shl 12

    override fun init(view: View) {
        presenter = MeasureTaskPresenter(this)

        facilityList.layoutManager = LinearLayoutManager(context)
        // `context!!` requires the fragment to be attached when `init` runs.
        adpter = Level1Adapter(context!!, list)
        facilityList.addItemDecoration(object : XDividerItemDecoration(context) {

            override fun getDivider(itemPosition: Int): XDivider? {
                return XDividerBuilder().setBottomSideLine(true, 0, 10F, 0F, 0F)
                        .create()
            }

        })
        facilityList.adapter = adpter
        adpter.setOnClickListener(Level1ClickListener(this))

        // Passes the current `checkedAlarm` (built in `showData`) so the selection screen starts
        // from the task's existing alarm maker.
        tvAddAlarm.setOnClickListener { SelectAlarmMakerActivity.startAction(this, checkedAlarm, request_code_alarm) }

        // If the activity's view model holds no task value, `measureData` is never called,
        // `showData` never runs and `task` stays uninitialised.
        activity?.run {
            ViewModelProviders.of(this).get(MeasureTaskViewModel::class.java)
                    .taskLiveData.value?.let { presenter.measureData(it.task) }
        }

        //自拍照
        tvSelfPhotoStr.setOnClickListener {
            XPopup.Builder(context).asConfirm("", getString(R.string.dialog_content_self_picture), "", "知道了", NoOpConfirm, NoOpCancel, true).show()
        }

        //签字照
        tvSignStr.setOnClickListener {
            XPopup.Builder(context).asConfirm("", getString(R.string.dialog_content_sign_picture), "", "知道了", NoOpConfirm, NoOpCancel, true).show()
        }


        // With at least one checked photo it previews only the checked ones and records the group
        // in `previewType`, because the preview result comes back under the shared code 18 and
        // needs the group to be routed. With no checked photo it opens the camera screen with the
        // whole group instead. The last preview argument is true unless `task.preview` is true.
        ibSelfPhoto.setOnClickListener {
            if (task.committerSelfPhotos.any { it.checked }) {
                previewType = previewSelfPhoto
                val selectImgs = task.committerSelfPhotos.filter { it.checked }.map { Image(it.photo, 0L, "", null) }.toMutableList()
                PreviewActivity.openActivity(this, ArrayList(selectImgs), ArrayList(selectImgs), false, 1, 0, !(task.preview ?: false))
            } else {
                CameraImageActivity.openActivity(this, request_code_camera_self_photo, 1, task.committerSelfPhotos)
            }
        }

        ibSignPhoto.setOnClickListener {
            if (task.signPhotos.any { it.checked }) {
                previewType = previewSignPhoto
                val selectImgs = task.signPhotos.filter { it.checked }.map { Image(it.photo, 0L, "", null) }.toMutableList()
                PreviewActivity.openActivity(this, ArrayList(selectImgs), ArrayList(selectImgs), false, 1, 0, !(task.preview ?: false))
            } else {
                CameraImageActivity.openActivity(this, request_code_camera_sign_photo, 1, task.signPhotos)
            }
        }

        ibAlarmPhoto.setOnClickListener {
            if (task.alarmPhotos.any { it.checked }) {
                previewType = previewAlarmPhoto
                val selectImgs = task.alarmPhotos.filter { it.checked }.map { Image(it.photo, 0L, "", null) }.toMutableList()
                PreviewActivity.openActivity(this, ArrayList(selectImgs), ArrayList(selectImgs), false, 1, 0, !(task.preview ?: false))
            } else {
                CameraImageActivity.openActivity(this, request_code_camera_alarm_photo, 1, task.alarmPhotos)
            }
        }

        // `lastClickTime` starts at 0, so the first click always passes. A click at t followed by
        // another at t+10 s is dropped because 10,000 is not above 30,000. The time is stored
        // before `verify`, so a click that fails verification also blocks retries for 30 s.
        tvCommit.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > MIN_CLICK_TIME) {
                lastClickTime = currentTime
                if (!task.verify()) {
                    return@setOnClickListener
                }
                //任务状态为0时先进行人脸验证
                if (task.taskStatus == 0) {
                    gotoFaceVerify()
                } else {
                    commit()
                }
            }
        }
    }

    /**
     * `isOnceLocationLatest` asks the client for the latest fix, which `CommitLocationListener`
     * consumes once.
     */
    private fun getDefaultOption(): AMapLocationClientOption {
        with(AMapLocationClientOption()) {
            this.isOnceLocationLatest = true
            return this
        }
    }

    private fun commit() {
        showLoading()
        with(AMapLocationClient(context)) {
            val mOption = getDefaultOption()
            this.setLocationOption(mOption)
            // The listener stops the client on the first fix and sends it to the server's GPS
            // check, which leads to presenter.commit (at once, or after the positioning dialog).
            this.setLocationListener(CommitLocationListener(this@Level1Fragment, this))
            this.startLocation()
        }
    }

    /**
     * Distinct from the photo and alarm codes; the "verify" extra of the result decides in
     * `onActivityResult` whether `commit` runs.
     */
    private val request_code_face = 10011

    /**
     * The server's answer picks the path: 1 commits at once, 2 opens face verification (commit
     * then follows from `onActivityResult`), and any other value only hides the loading view. A
     * null `planId` is sent as "".
     */
    private fun gotoFaceVerify() {
        showLoading()
        Api.getApiService().queryFaceCheckForProject(task.projectId)
                .compose(applySchedulers())
                .subscribe(object : BaseSubscriber<BaseResponse<Int>>() {
                    override fun onNext(t: BaseResponse<Int>) {
                        super.onNext(t)
                        hideLoading()
                        when (t.data) {
                            1 -> {
                                commit()
                            }
                            2 -> {
                                FaceVerificationActivity.openActivity(this@Level1Fragment, request_code_face, task.projectId, 2, task.planId ?: "", task.taskId)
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
     * Removing the last facility of a PLAN task gets one message, the last facility of any other
     * task root gets another, and any non-last item gets a plain confirmation.
     */
    internal fun getDeletePopContent(isLastItem: Boolean): String {
        return if (isLastItem) {
            when (task.taskRoot) {
                TaskRoot.PLAN -> "该条为最后一项设施，\n 删除该项将和该任务一起删除！\n 是否继续删除？"
                else -> "该条为最后一项设施，\n 删除该项将无法提交！\n 是否继续删除？"
            }
        } else {
            "确认删除？"
        }
    }

    /**
     * Only PLAN tasks contact the server. For the last item the task status is set to 3 and the
     * whole task is deleted locally. Otherwise the facility is removed on the server using the ids
     * of `list[group]` and `facilityData`, then removed locally. Local work runs in `onCompleted`,
     * so an error only hides the loading view and keeps the data. Other task roots skip the server
     * and delete locally at once.
     */
    internal fun onDeleteFacility(isLastItem: Boolean, group: Int, child: Int, facilityData: FacilityData) {
        when (task.taskRoot) {
            TaskRoot.PLAN -> {
                showProgressLoading()
                if (isLastItem) {
                    Api.getApiService().updateTaskStatus(task.taskId, 3).compose(applySchedulers())
                            .subscribe(object : BaseSubscriber<Any>() {
                                override fun onCompleted() {
                                    super.onCompleted()
                                    deleteTask(task)
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    hideLoading()
                                }
                            })
                    // Returning here keeps the local deletion at the end of the method from
                    // running before the server has answered.
                    return
                } else {
                    val params = HashMap<String, String>()
                    params["contract_uuid"] = task.projectId
                    params["fsystem_uuid"] = list[group].uuid
                    params["fs_type_uuid"] = list[group].typeUuid
                    params["facility_uuid"] = facilityData.uuid
                    params["cplan_uuid"] = task.planId ?: ""
                    Api.getApiService().deletePlanFacility(params).compose(applySchedulers())
                            .subscribe(object : BaseSubscriber<BaseResponse<Any?>>() {
                                override fun onCompleted() {
                                    super.onCompleted()
                                    deleteFacility(group, child)
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    hideLoading()
                                }
                            })
                    return
                }
            }
            else -> {}
        }
        showProgressLoading()
        deleteFacility(group, child)
    }

    /**
     * Runs in the fragment's coroutine scope; the loading view is hidden before `deleteTaskAsync`
     * starts.
     */
    private fun deleteTask(task: Task) {
        launch {
            hideLoading()
            deleteTaskAsync(task)
        }
    }

    private fun deleteFacility(group: Int, child: Int) {
        launch {
            deleteFacilityAsync(group, child)
        }
    }

    /**
     * Shows the empty tip when `list` is empty and hides it otherwise; callers must invoke it
     * after changing `list`.
     */
    internal fun facilityOrNull() {
        tvNoneTip.visibility = if (list.isEmpty()) VISIBLE else GONE
    }

    /**
     * `refresh` is internal, so other code in the module can request an adapter refresh that is
     * deferred until the fragment resumes. The flag is cleared so each request refreshes once.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null) {
            if (refresh) {
                adpter.notifyDataSetChanged()
                refresh = false
            }
        }
    }

    /**
     * `transform` only runs when the neutral button is pressed; the positive button and cancelling
     * keep the user on the task.
     */
    override fun <T> onBackPressed(transform: () -> T) {
        super.onBackPressed(transform)
        AlertDialog.Builder(context!!)
                .setTitle("")
                .setCancelable(true)
                .setMessage("您当前的任务未提交，离开后请前往管理未提交任务查询该任务信息。")
                .setPositiveButton("继续提交", NoOpDialogClick)
                .setNeutralButton("确认离开", RunOnClick { transform() })
                .show()
    }

    //取状态缓存的liveData
    private fun getLiveData(): MeasureTaskLive {
        // Both `!!` require an attached activity and a task value in the view model, otherwise
        // this throws.
        return with(activity!!) {
            ViewModelProviders.of(this).get(MeasureTaskViewModel::class.java)
                    .taskLiveData.value!!
        }
    }

    /**
     * Rebuilt from `task.alarmId` and `alarmName` in `showData` and replaced by the selection
     * result.
     */
    private var checkedAlarm: AlarmMaker? = null

    /**
     * 8192 + 2 = 8194; the sign and alarm codes below are 8195 and 8196, so none of them collide
     * with 4096, 10011 or 18.
     */
    private val request_code_camera_self_photo = (1 shl 13) + 2

    private val request_code_camera_sign_photo = (1 shl 13) + 3

    private val request_code_camera_alarm_photo = (1 shl 13) + 4

    private val previewSelfPhoto = "preview_self_photo"

    private val previewSignPhoto = "preview_sign_photo"

    private val previewAlarmPhoto = "preview_alarm_photo"

    /**
     * Empty means no preview is pending; each handled preview result resets it so a later result
     * is not applied to a stale group.
     */
    private var previewType = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that come back without an Intent are ignored entirely, whatever their request
        // code.
        data?.let {
            //预览界面返回的勾选结果
            if (requestCode == 18) {
                val selectResult = it.getStringArrayListExtra("select_result")
                val fromCamera = it.getBooleanExtra("is_camera_image", false)
                // Every photo kept in the preview comes back checked, in the order the preview
                // returned it.
                val newList = selectResult.map { PhotoItem(it, true) }
                when (previewType) {
                    previewSelfPhoto -> {
                        val originList = task.committerSelfPhotos.filter { !it.checked }
                        val selectList = task.committerSelfPhotos.filter { it.checked }
                        // Checked photos the user deselected are kept in the group but unchecked.
                        // Example: checked [a, b], unchecked [c], preview returns [b], and the
                        // group becomes [b✓, c, a✗]. Unlike the camera branches, this path does
                        // not call `save()`.
                        val removeList = selectList.filter { !selectResult.contains(it.photo) }.map { PhotoItem(it.photo, false) }
                        //再将更新过后的集合数据赋值
                        task.committerSelfPhotos.clear()
                        task.committerSelfPhotos.addAll(newList)
                        task.committerSelfPhotos.addAll(originList)
                        task.committerSelfPhotos.addAll(removeList)
                        ibSelfPhoto.setPhotos(task.committerSelfPhotos)
                        previewType = ""
                    }
                    previewSignPhoto -> {
                        val originList = task.signPhotos.filter { !it.checked }
                        val selectList = task.signPhotos.filter { it.checked }
                        val removeList = selectList.filter { !selectResult.contains(it.photo) }.map { PhotoItem(it.photo, false) }
                        //再将更新过后的集合数据赋值
                        task.signPhotos.clear()
                        task.signPhotos.addAll(newList)
                        task.signPhotos.addAll(originList)
                        task.signPhotos.addAll(removeList)
                        ibSignPhoto.setPhotos(task.signPhotos)
                        previewType = ""
                    }
                    previewAlarmPhoto -> {
                        val originList = task.alarmPhotos.filter { !it.checked }
                        val selectList = task.alarmPhotos.filter { it.checked }
                        val removeList = selectList.filter { !selectResult.contains(it.photo) }.map { PhotoItem(it.photo, false) }
                        //再将更新过后的集合数据赋值
                        task.alarmPhotos.clear()
                        task.alarmPhotos.addAll(newList)
                        task.alarmPhotos.addAll(originList)
                        task.alarmPhotos.addAll(removeList)
                        ibAlarmPhoto.setPhotos(task.alarmPhotos)
                        previewType = ""
                    }
                }
            } else if (requestCode == request_code_alarm) {
                val alarmJson = it.getStringExtra("alarmJson")
                // The selected alarm maker arrives as JSON and is parsed with a Gson type token;
                // its id and name are copied into `task`, and the label gets the complete icon.
                val alarm = Gson().fromJson<AlarmMaker>(alarmJson, AlarmMakerToken().type)
                checkedAlarm = alarm
                task.alarmId = checkedAlarm?.id
                task.alarmName = checkedAlarm?.name
                tvAddAlarm.text = task.alarmName
                tvAddAlarm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.complete, 0)
            } else if (requestCode == request_code_camera_self_photo) {
                // A camera result replaces the whole group with the returned list, then `save()`
                // pushes the task to the view model.
                val selectResult = it.getStringExtra("select_result")
                val selectImgs = Gson().fromJson<List<PhotoItem>>(selectResult, PhotoItemListToken().type)
                task.committerSelfPhotos.clear()
                task.committerSelfPhotos.addAll(selectImgs)
                ibSelfPhoto.setPhotos(task.committerSelfPhotos)
                save()
            } else if (requestCode == request_code_camera_sign_photo) {
                val selectResult = it.getStringExtra("select_result")
                val selectImgs = Gson().fromJson<List<PhotoItem>>(selectResult, PhotoItemListToken().type)
                task.signPhotos.clear()
                task.signPhotos.addAll(selectImgs)
                ibSignPhoto.setPhotos(task.signPhotos)
                save()
            } else if (requestCode == request_code_camera_alarm_photo) {
                val selectResult = it.getStringExtra("select_result")
                val selectImgs = Gson().fromJson<List<PhotoItem>>(selectResult, PhotoItemListToken().type)
                task.alarmPhotos.clear()
                task.alarmPhotos.addAll(selectImgs)
                ibAlarmPhoto.setPhotos(task.alarmPhotos)
                save()
            } else if (requestCode == request_code_face) {
                // A missing or false "verify" extra leaves the task uncommitted and sends no
                // message.
                val isSuccess = it.getBooleanExtra("verify", false)
                if (isSuccess) {
                    commit()
                }
            }
        }
    }

    /**
     * Writes the edited task back into the shared view model value before `saveTask`, so other
     * screens reading that value see the change.
     */
    private fun save() {
        launch {
            getLiveData().task = task
            saveTask(this@Level1Fragment)
        }
    }

    internal var refresh: Boolean = false

    /**
     * A null or empty `alarmId` shows the add icon instead of the complete icon. When
     * `task.preview` is true, alarm selection is disabled, the alarm-photo button stays enabled
     * only if a checked alarm photo exists (so it can still be previewed), and the commit button
     * is hidden.
     */
    override fun showData(data: Task) {
        task = data
        checkedAlarm = AlarmMaker(task.alarmId ?: "", task.alarmName ?: "", true)
        tvAddAlarm.setCompoundDrawablesWithIntrinsicBounds(0, 0, if ((task.alarmId ?: "").length > 0) R.drawable.complete else R.drawable.tianjia, 0)
        tvAddAlarm.text = task.alarmName ?: ""
        tvTaskName.text = task.taskName
        adpter.preview = task.preview ?: false
        // A null `facilitySystems` adds nothing, and `facilityOrNull` then shows the empty tip.
        list.addAll(task.facilitySystems ?: mutableListOf())
        adpter.notifyDataSetChanged()
        facilityOrNull()
        ibSelfPhoto.setPhotos(task.committerSelfPhotos)
        ibSignPhoto.setPhotos(task.signPhotos)
        ibAlarmPhoto.setPhotos(task.alarmPhotos)
        tvAddAlarm.isEnabled = !(task.preview ?: false)
        ibAlarmPhoto.isEnabled = if (task.preview == true) task.alarmPhotos.any { it.checked } else true
        tvCommit.visibility = if (task.preview == true) GONE else VISIBLE
    }

    /**
     * Both buttons only close the dialog; no retry or removal happens from here.
     */
    override fun showAttachNotExists(str: String) {
        AlertDialog.Builder(context!!)
                .setTitle("照片丢失")
                .setCancelable(true)
                .setMessage(str)
                .setPositiveButton("确认", NoOpDialogClick)
                .setNeutralButton("取消", NoOpDialogClick)
                .show()
    }

    override fun setProgress(progress: Int) {
        // Goes through the lazy getter below, so the dialog is created on first use while the
        // fragment is attached.
        commitProgressDialog!!.setProgress(progress)
    }

    override fun setMaxProgress(max: Int) {
        commitProgressDialog!!.setMaxProgress(max)
    }

    override fun setCommitRecordNum(num: Int) {
        commitProgressDialog!!.setRecordNum(num)
    }

    override fun submitSuccess() {
        // After the success toast it starts `MainActivity` to leave the task screen.
        App.getInstance().toast("任务提交成功！", 1)
        MainActivity.startAction(context!!)
    }

    internal var commitPositioningDialog: CommitPositioningDialog? = null
        get() {
            // Created on first read; the `!!` on return requires an attached activity at that
            // time.
            if (field == null && activity != null) {
                field = CommitPositioningDialog(activity as Activity)
            }
            return field!!
        }

    override fun inLoading() {
        commitProgressDialog!!.show()
    }

    private var commitProgressDialog: CommitProgressDialog? = null
        get() {
            if (field == null && activity != null) {
                field = CommitProgressDialog(activity as Activity)
            }
            return field!!
        }

    override fun outLoading() {
        commitProgressDialog!!.dismiss()
        // Clearing the field makes the next `inLoading` build a fresh dialog through the getter
        // instead of reusing the dismissed one.
        commitProgressDialog = null
    }

    override fun deleteSuccess(position: Int) {}

    private var lastClickTime: Long = 0
    /**
     * 30 * 1000 ms, compared with differences of `System.currentTimeMillis()`, so a commit click
     * counts at most once every 30 seconds.
     */
    val MIN_CLICK_TIME = 30 * 1000
}
