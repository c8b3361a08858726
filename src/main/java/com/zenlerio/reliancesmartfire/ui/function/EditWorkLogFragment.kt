/*
 * Shows a work-log form filled from the activity-scoped WorkLogViewModel, lets the user pick
 * projects, edit the content and the date, and pick photos, then submits the log to the server.
 * init reads the view model's current entry once. It fills projectInfos, images and the text
 * fields, then uses the entry's LogType either to keep the log id for an update or to lock the
 * form. Picker screens report back through onActivityResult, which replaces or merges projectInfos
 * and images. The commit handler later reads these two lists to build its request, validates the
 * form, uploads the checked photos, posts the fields and leaves the screen when the call
 * completes.
 */
package com.zenlerio.reliancesmartfire.ui.function

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.donkingliang.imageselector.PreviewActivity
import com.donkingliang.imageselector.entry.Image
import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.PhotoItem
import com.zenlerio.reliancesmartfire.model.ProjectInfo
import com.zenlerio.reliancesmartfire.ui.work.SelectProjectActivity
import com.zenlerio.reliancesmartfire.util.NetUploadHelper
import com.zenlerio.reliancesmartfire.util.kotson.fromJson
import com.zenlerio.reliancesmartfire.util.toast
import com.zenlerio.reliancesmartfire.widget.CameraImageActivity
import com.zenlerio.reliancesmartfire.widget.PhotoImageView
import kotlinx.android.synthetic.main.fragment_create_work_log.view.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.launch

class EditWorkLogFragment : BaseFragment() {
    private val layoutId = R.layout.fragment_create_work_log

    override fun getLayoutId(): Int =layoutId

    /**
     * Set only in MODIFY mode; when it is non-empty it is sent as worklog_uuid, and otherwise the
     * request carries no id.
     */
    var workLogId: String? = null
    val projectInfos = mutableListOf<ProjectInfo>()
    private val requestcode_select_project = 20020
    private val request_code_camera = 20030
    /**
     * Photos shown in ivImage; only items with checked true are previewed and uploaded, while
     * unchecked items stay in the list.
     */
    val images = mutableListOf<PhotoItem>()
    private var logType = LogType.CREATE

    override fun init(view: View) {
        val workLogViewModel: WorkLogViewModel =
            ViewModelProviders.of(activity!!).get(WorkLogViewModel::class.java)
        // The value is read once here, so later LiveData changes don't refresh the form; a null
        // value leaves the defaults (CREATE mode, empty fields).
        val currentWorkLog = workLogViewModel.liveData.value
        currentWorkLog?.let {
            // A missing workLog and a missing contractList both fall back to an empty list.
            val projects =
                currentWorkLog.workLog?.let { it.contractList ?: arrayListOf() } ?: arrayListOf()
            projectInfos.addAll(projects)
            requireView().tvProject.text = projectInfos.joinToString(",") { it.projectName }
            requireView().etLog.setText(currentWorkLog.workLog?.content ?: "")
            currentWorkLog.workLog?.attach?.img_list?.let {
                if (it.isNotEmpty()) {
                    // Photos loaded from an existing log start checked, so they are uploaded again
                    // on commit unless they are deselected.
                    images.addAll(it.map { url -> PhotoItem(url, true) })
                    requireView().ivImage.setPhotos(images)
                }
            }
            logType = currentWorkLog.type
            requireView().tvTime.text = currentWorkLog.workLog?.time
            when (logType) {
                LogType.CREATE -> {}
                LogType.MODIFY -> {
                    workLogId = currentWorkLog.workLog?.id
                }
                // Read-only mode hides the commit and add-photo controls, and hides the photo grid
                // entirely when there are no photos.
                LogType.LOOK -> {
                    requireView().tvProject.isEnabled = false
                    requireView().etLog.isEnabled = false
                    requireView().tvCommit.visibility = View.GONE
                    requireView().ivAddPic.visibility = View.GONE
                    requireView().tvAddPicStr.visibility = View.GONE
                    requireView().ivImage.visibility =
                        if (images.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
        activity?.apply {
            // The title text is the same fixed string in every mode, including MODIFY and LOOK.
            findViewById<TextView>(R.id.tvTitle).text = "新建日志"
            findViewById<TextView>(R.id.tvRight).visibility = View.GONE
        }
        requireView().tvProject.setOnClickListener {
            SelectProjectActivity.startAction(this, this.projectInfos, requestcode_select_project)
        }
        // Runs only when the loaded log supplied no time, so an existing time is kept; otherwise
        // today's date is shown in yyyy-MM-dd form.
        if (requireView().tvTime.text.isNullOrEmpty()) {
            requireView().tvTime.text = SimpleDateFormat("yyyy-MM-dd").format(Date())
        }
        requireView().ivImage.setOnClickListener {
            // A tap does nothing when no photo is checked.
            if (images.any { it.checked }) {
                val preImages = images.filter { it.checked }.map { Image(it.photo, 0, "", null) }
                PreviewActivity.openActivity(
                    this, ArrayList(preImages), ArrayList(preImages),
                    false, 1, 0, true
                )
            }
        }
        requireView().ivAddPic.setOnClickListener {
            // The current images go to the camera screen, and its result comes back under
            // request_code_camera.
            CameraImageActivity.openActivity(this, request_code_camera, 5, images)
        }
        requireView().tvCommit.setOnClickListener {
            launch {
                showLoading()
                // Each failed check hides the loading indicator itself, because the early return
                // skips every later hideLoading call.
                if (requireView().tvProject.text.toString().isEmpty()) {
                    App.instance.toast("项目名称不能为空")
                    hideLoading()
                    return@launch
                }
                if (requireView().etLog.text.toString().trim().isEmpty()) {
                    App.instance.toast("日志内容不能为空")
                    hideLoading()
                    return@launch
                }

                val datas = HashMap<String, String>()
                if(!workLogId.isNullOrEmpty()){
                    datas["worklog_uuid"] = workLogId!!
                }
                // Project ids are joined with commas in the same order as the names in tvProject,
                // e.g. ids a and b give "a,b".
                datas["contract_uuid"] = projectInfos.joinToString(",") { it.projectId }
                datas["content"] = requireView().etLog.text.toString().trim()
                datas["log_time"] = requireView().tvTime.text.toString()

                // Only the paths of checked photos are handed to NetUploadHelper.UploadFiles.
                val imgs = async {
                    NetUploadHelper.UploadFiles(images.filter { it.checked }.map { it.photo })
                }

                // Whatever imgs holds is serialized with Gson into the attach field.
                datas["attach"] = Gson().toJson(imgs)
                Api.getApiService().commitWorkLog(datas).compose(applySchedulers())
                    .subscribe(object : BaseSubscriber<BaseResponse<*>>() {
                        // The screen closes only on completion; onError only hides the loading
                        // indicator and leaves the form as it was.
                        override fun onCompleted() {
                            super.onCompleted()
                            hideLoading()
                            activity?.onBackPressed()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            hideLoading()
                        }

                    })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picker that returns no Intent leaves projectInfos and images untouched.
        if (data == null) return
        if (requestCode == requestcode_select_project) {
            val result = data.getStringExtra("selected")
            // The returned selection fully replaces projectInfos, so deselected projects drop out
            // of both the label and the request.
            val selects = Gson().fromJson<List<ProjectInfo>>(result)
            projectInfos.apply {
                clear(); addAll(selects)
            }
            requireView().tvProject.text = projectInfos.joinToString(",") { it.projectName }
        } else if (requestCode == request_code_camera) {
            val result = data.getStringExtra("select_result")
            // The camera screen's list replaces images wholesale, checked flags included.
            val selects = Gson().fromJson<List<PhotoItem>>(result)
            images.clear()
            images.addAll(selects)
            requireView().ivImage.setPhotos(images)
        } else if (requestCode == 18) {
            val selects = data.getStringArrayListExtra("select_result")
            val isCamera = data.getBooleanExtra("is_camera_image", false)
            // Merge example: images [A checked, B unchecked, C checked] with selects [A] becomes
            // [A checked, B unchecked, C unchecked]. Selected paths come first, then previously
            // unchecked photos, then previously checked photos that were left out, which are now
            // unchecked rather than removed.
            val newSelects = selects.map { PhotoItem(it, true) }
            val unchecks = images.filter { !it.checked }
            val converts =
                images.filter { it.checked }.filter { !selects.contains(it.photo) }.map {
                    PhotoItem(
                        it.photo, false
                    )
                }.toList()
            images.clear()
            images.addAll(newSelects)
            images.addAll(unchecks)
            images.addAll(converts)
            requireView().ivImage.setPhotos(images)
        }
    }

    /**
     * CREATE and MODIFY both leave the form editable, and only MODIFY keeps the log id; LOOK
     * disables the fields and hides the commit controls.
     */
    enum class LogType {
        CREATE,
        MODIFY,
        LOOK
    }

    companion object {
        fun newInstance(): EditWorkLogFragment = EditWorkLogFragment()
    }
}
