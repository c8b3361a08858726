/*
 * Shows a repair task either read-only or for editing, and collects the repair record: fire
 * system, facility, trouble, location, description, result, photos, audio, video and sign photos.
 * startAction puts the Task into the intent as JSON, initTitleBar parses it back, and initViews
 * binds its PaiChaInfo to the views and wires every listener. Edits are written into paiChaInfo,
 * which is the same object as task.paiChaInfo, while voices, videos and workPhotos hold the
 * screen's copies of the attachment lists. Child screens report back through onActivityResult,
 * keyed by request code, and commit, save and submit work runs in coroutines.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import com.donkingliang.imageselector.PreviewActivity
import com.donkingliang.imageselector.entry.Image
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.base.BaseTextWatcher
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.FireFacility
import com.zenlerio.reliancesmartfire.model.FireSystem
import com.zenlerio.reliancesmartfire.model.PaiChaInfo
import com.zenlerio.reliancesmartfire.model.PhotoItem
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.model.TaskRoot
import com.zenlerio.reliancesmartfire.model.fullName
import com.zenlerio.reliancesmartfire.model.getTaskStatusStr
import com.zenlerio.reliancesmartfire.ui.AudiosPlayActivity
import com.zenlerio.reliancesmartfire.ui.VideoPlayActivity
import com.zenlerio.reliancesmartfire.util.toast
import com.zenlerio.reliancesmartfire.widget.CameraImageActivity
import com.zenlerio.reliancesmartfire.widget.PhotoImageView
import com.zenlerio.reliancesmartfire.widget.TextDialog
import kotlinx.android.synthetic.main.activity_base.*
import kotlinx.android.synthetic.main.activity_repair_task.*
import kotlinx.coroutines.launch

class RepairTaskActivity : BaseActivity(){

    companion object {
        /**
         * The whole Task travels as JSON under the "task" extra, so any field Gson skips or cannot
         * map is lost on the way to initTitleBar.
         */
        fun startAction(context: Context, task: Task) {
            val intent = Intent(context, RepairTaskActivity::class.java)
            intent.putExtra("task", Gson().toJson(task))
            context.startActivity(intent)
        }
    }

    /**
     * Assigned only in initTitleBar, so initTitleBar must run before initViews or any listener
     * reads it.
     */
    lateinit var task: Task

    /**
     * Set in initViews either to the task's own PaiChaInfo or to a new one attached to the task,
     * so writes here also change task.paiChaInfo.
     */
    lateinit var paiChaInfo: PaiChaInfo

    /**
     * Request codes that route results in onActivityResult; the two preview codes are passed to
     * the player screens so their results come back here.
     */
    private val request_code_camera_sign_photo = 0x2001
    val request_code_work_record = 0x2002
    val request_code_select_video = 0x2003
    private val request_code_preview_audio = 0x3002
    private val request_code_preview_video = 0x3003

    /**
     * Markers stored in previewType so that the shared image-preview result, code 0x12, can tell
     * whether work photos or sign photos were previewed.
     */
    private val preview_work_record = "preview_work_record"
    private val preview_sign_photo = "preview_sign_photo"

    private var previewType: String = ""
    /**
     * Stays -1 until a result is loaded from the task or a radio button is chosen, then holds 1
     * for yes or 0 for not.
     */
    var reCheckResult = -1

    /**
     * Current selections, restored in getFireSystem by matching ids from paiChaInfo; the trouble
     * picker needs fireFacility to be non-null.
     */
    var fireSystem: FireSystem? = null
    var fireFacility: FireFacility? = null

    /**
     * Paths shown by the audio and video buttons; their sizes feed the count badges.
     */
    var voices = mutableListOf<String>()
    var videos = mutableListOf<String>()

    /**
     * Work photos with a checked flag; only checked items are previewed and copied into img_list.
     */
    var workPhotos = mutableListOf<PhotoItem>()
    var fireSystems = mutableListOf<FireSystem>()

    override fun initTitleBar() {
        val taskJson = intent.getStringExtra("task")
        // A null or malformed extra makes task unusable, and every later method depends on it.
        task = Gson().fromJson(taskJson, TaskTypeToken().type)

        tvTitle.text = if(task.preview == true) "维修任务详情" else "执行维修任务"

        ivBack.visibility = View.VISIBLE
    }

    override fun initViews() {
        // A null preview flag counts as editable; only an explicit true makes the screen
        // read-only.
        val preview = task.preview == true

        // Only temporary tasks let the user pick system, facility and trouble, so only they need
        // the fire system list.
        if(task.taskRoot == TaskRoot.TEMP){
            getFireSystem()
        }

        // A resource id of 0 means no drawable, so the down arrow appears only for temporary
        // tasks.
        val drawable = if(task.taskRoot == TaskRoot.TEMP) R.drawable.icon_down_arrows else 0

        tvFireSystem.setCompoundDrawablesWithIntrinsicBounds(0,0,drawable,0)
        tvFireFacility.setCompoundDrawablesWithIntrinsicBounds(0,0,drawable,0)
        tvTrouble.setCompoundDrawablesWithIntrinsicBounds(0,0,drawable,0)

        tvFireSystem.isEnabled = task.taskRoot == TaskRoot.TEMP && !preview
        tvFireFacility.isEnabled = task.taskRoot == TaskRoot.TEMP && !preview
        tvTrouble.isEnabled = task.taskRoot == TaskRoot.TEMP && !preview

        tvFacilityLocation.isEnabled = !preview
        rbResultYes.isEnabled = !preview
        rbResultNot.isEnabled = !preview
        tvCommit.visibility = if(preview) View.GONE else View.VISIBLE
        ivAdd.visibility = if(preview) View.GONE else View.VISIBLE

        if(preview){
            groupReviewStatus.visibility = View.VISIBLE
            tvReviewStatus.text = task.getTaskStatusStr()
            // The review note row is hidden when mark is null or empty.
            groupReviewInfo.visibility = if( task.mark.isNullOrEmpty() ) View.GONE else View.VISIBLE
            tvReviewInfo.text = task.mark
        }
        voices.clear()
        // A missing paiChaInfo or attachment list gives an empty list, so the badges below become
        // hidden.
        voices.addAll(task.paiChaInfo?.record_attach?.audio_list ?: arrayListOf())
        videos.clear()
        videos.addAll(task.paiChaInfo?.record_attach?.video_list ?: arrayListOf())

        tvYuYinCount.visibility = if (voices.isEmpty()) View.GONE else View.VISIBLE
        tvYuYinCount.text = voices.size.toString()

        tvVideoCount.visibility = if (videos.isEmpty()) View.GONE else View.VISIBLE
        tvVideoCount.text = videos.size.toString()

        // With existing info, views are filled from it; the photo view and workPhotos each get
        // their own PhotoItem objects, all marked checked.
        task.paiChaInfo?.let { paiChaInfo ->
            this.paiChaInfo = paiChaInfo
            tvFireSystem.text = this.paiChaInfo.fullName
            tvFireFacility.text = this.paiChaInfo.facilityName
            tvTrouble.text = this.paiChaInfo.trouble
            tvFacilityLocation.setText(this.paiChaInfo.location)
            tvDes.text = this.paiChaInfo.recordDesc
            val list = paiChaInfo.record_attach.img_list ?: arrayListOf()
            photo.setPhotos(list.map { PhotoItem(it, true) })
            workPhotos.clear()
            workPhotos.addAll(list.map { PhotoItem(it, true) } )
            // A result other than 0 or 1 leaves both buttons unchecked, yet reCheckResult still
            // takes that value.
            rbResultYes.isChecked = paiChaInfo.result == 1
            rbResultNot.isChecked = paiChaInfo.result == 0
            reCheckResult = paiChaInfo.result
        } ?: let{
            // With no saved info, a fresh PaiChaInfo is attached to the task so later edits land
            // in the task as well.
            this.paiChaInfo = PaiChaInfo()
            task.paiChaInfo = this.paiChaInfo
        }

        tvFacilityLocation.addTextChangedListener(object : BaseTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Keeps paiChaInfo.location in step with every edit; a null Editable stores an
                // empty string.
                paiChaInfo.location = s?.toString() ?: ""
            }
        })

        tvFireSystem.setOnClickListener(FireSystemClickListener(this))
        tvFireFacility.setOnClickListener(FireFacilityClickListener(this))
        tvTrouble.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The trouble list is keyed by facility uuid, so without a chosen facility only a
                // toast is shown.
                fireFacility?.let { showTroubleTextDialog(it.uuid) } ?: App.instance.toast("设施名称尚未选择")
            }
        })
        ivAdd.setOnClickListener(AddClickListener(this))
        ivVideo.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(videos.isNotEmpty()){
                    // Only the first video is played; the preview request code brings a deleted
                    // path back to onActivityResult.
                    VideoPlayActivity.startAction(this@RepairTaskActivity, videos[0], !preview, request_code_preview_video)
                }
            }
        })
        ivYuYin.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(voices.isNotEmpty()){
                    AudiosPlayActivity.startAction(this@RepairTaskActivity, voices, !preview, request_code_preview_audio)
                }
            }
        })
        photo.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(workPhotos.isEmpty()) return
                previewType = preview_work_record
                // Only checked work photos are previewed, each wrapped as an Image with its path,
                // time 0 and an empty name.
                val images = ArrayList(workPhotos.filter { item -> item.checked }.map { Image(it.photo, 0L, "", null) })
                // The last argument is task.preview?.not() != false: null gives true, false gives
                // true, and only true gives false.
                PreviewActivity.openActivity(
                    this@RepairTaskActivity,
                    images,
                    ArrayList(images),
                    false, 1, 0, task.preview?.not() != false
                )
            }
        })
        tvSignStr.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                XPopup.Builder(this@RepairTaskActivity).asConfirm("", getString(R.string.dialog_content_sign_picture),
                    "", "知道了",
                    SignConfirmListener,
                    SignCancelListener, true).show()
            }
        })
        ibSignPhoto.setPhotos(task.signPhotos)
        ibSignPhoto.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // If any sign photo is checked, tapping previews it. Otherwise, unless the screen
                // is read-only, the camera opens to take a single sign photo.
                if( task.signPhotos.any { photoItem -> photoItem.checked }){
                    //预览
                    previewType = preview_sign_photo
                    // Same conversion as for work photos, but over the checked sign photos.
                    val images = ArrayList(task.signPhotos.filter { photoItem -> photoItem.checked }.map { Image(it.photo, 0L, "", null) })
                    PreviewActivity.openActivity(this@RepairTaskActivity, images, ArrayList(images), false, 1, 0, task.preview?.not() != false )
                }else if(task.preview != true){
                    // Opens the camera allowing one photo and passes the current list; the JSON
                    // result arrives under request_code_camera_sign_photo.
                    CameraImageActivity.openActivity(this@RepairTaskActivity, request_code_camera_sign_photo, 1, task.signPhotos)
                }
            }
        })

        rgResult.setOnCheckedChangeListener{ radioGroup: RadioGroup, id: Int ->
            reCheckResult = when(id){
                R.id.rbResultYes -> 1
                R.id.rbResultNot -> 0
                else -> reCheckResult
            }
            paiChaInfo.result = when(id){
                R.id.rbResultYes -> 1
                else -> 0
            }
        }

        tvCommit.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onCommit()
            }
        })
    }

    private fun onCommit() {
        launch {
            commitTask()
        }
    }

    override fun onBackPressed() {
        // Read-only screens close at once; editable ones ask first, and choosing to leave calls
        // save().
        if( task.preview == true){
            super.onBackPressed()
        }else {
            AlertDialog.Builder(this).setTitle("").setCancelable(true)
                .setMessage("您当前的任务未提交，离开后请前往管理任务查询该任务信息。")
                .setPositiveButton("继续提交", ContinueSubmitClick)
                .setNeutralButton("确认离开", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        save()
                    }
                })
                .show()
        }
    }

    private fun save() {
        launch {
            saveTask()
        }
    }

    /**
     * Internal so that other classes in the module can trigger the submit-success work in this
     * activity's coroutine scope.
     */
    internal fun submitSuccess() {
        launch {
            submitSuccessTask()
        }
    }

    internal fun showTextDialog() {
        // The dialog opens with the current description, and its callback updates both the view
        // and paiChaInfo.recordDesc.
        val dialog = TextDialog(this)
        dialog.setDialogCallback(object : TextDialog.Dialogcallback{
            override fun dialog(s: String) {
                tvDes.text = s
                paiChaInfo.recordDesc = s
            }
        })
        dialog.setContent(tvDes.text.toString())
        dialog.show()
    }

    private fun showTroubleTextDialog(facilityId: String) {
        launch{showTroubleTextDialogTask(facilityId)}
    }

    override fun layoutResID(): Int {
        return R.layout.activity_repair_task
    }

    private fun getFireSystem() {
        showLoading()
        // Loads the project's fire systems and shows a loading indicator, which is hidden on
        // either completion or error.
        Api.getApiService().getFireSystemList(task.projectId)
            .compose(applySchedulers())
            .subscribe(object : BaseSubscriber<BaseResponse<List<FireSystem>>>(){
                override fun onNext(t: BaseResponse<List<FireSystem>>) {
                    super.onNext(t)
                    // Replaces the list, then restores the selection: the system must match both
                    // systemId and systemTypeId, and the facility is searched only inside that
                    // system by facilityId; no match leaves the value null.
                    fireSystems.clear()
                    fireSystems.addAll(t.data)
                    fireSystem = fireSystems.firstOrNull { it.uuid == paiChaInfo.systemId && it.typeId == paiChaInfo.systemTypeId }
                    fireSystem?.let {
                        fireFacility = it.facilities.firstOrNull { it.uuid == paiChaInfo.facilityId }
                    }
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


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every branch reads extras from data, so a result that has no data is ignored.
        if(data == null) return
        if( requestCode == 0x12 ){
            val photos = data.getStringArrayListExtra("select_result")
            val isCameraImage = data.getBooleanExtra("is_camera_image", false)
            val pis = photos.map{ PhotoItem(it, true) }
            // Regroups after preview: returned paths come first and checked, earlier unchecked
            // items follow, and items that were checked but not returned are kept unchecked.
            // Example: a✓ b✓ c✗ with [a] returned gives a✓ c✗ b✗.
            if (previewType == preview_sign_photo) {
                val lastPis = task.signPhotos.filter { photoItem -> !photoItem.checked }
                val lastPis2 = task.signPhotos.filter { photoItem -> photoItem.checked }.filter { photos.contains(it.photo).not() }.map { PhotoItem(it.photo, false) }
                task.signPhotos.clear()
                task.signPhotos.addAll(pis)
                task.signPhotos.addAll(lastPis)
                task.signPhotos.addAll(lastPis2)
                ibSignPhoto.setPhotos(task.signPhotos)
                previewType = ""
            } else if (previewType == preview_work_record) {
                // The same regrouping as for sign photos, over the work photos.
                val lastPis = workPhotos.filter { photoItem -> !photoItem.checked }
                val lastPis2 = workPhotos.filter { photoItem -> photoItem.checked }.filter { photos.contains(it.photo).not() }.map { PhotoItem(it.photo, false) }
                workPhotos.clear()
                workPhotos.addAll(pis)
                workPhotos.addAll(lastPis)
                workPhotos.addAll(lastPis2)
                previewType = ""
                photo.setPhotos(workPhotos)
                // img_list is updated only if it already exists, and it receives only the paths
                // that are still checked.
                paiChaInfo.record_attach.img_list?.let { list ->
                    list.clear()
                    list.addAll(workPhotos.filter { photo -> photo.checked }.map { photo -> photo.photo })
                }
            }
        }else if( requestCode == request_code_preview_audio){
            // The player returns the whole remaining audio list as JSON under "audios", which
            // replaces voices and resets the badge.
            val audio_json = data.getStringExtra("audios")
            voices.clear()
            voices.addAll(Gson().fromJson<List<String>>(audio_json, StringListTypeToken().type))
            tvYuYinCount.visibility = if (voices.isEmpty()) View.GONE else View.VISIBLE
            tvYuYinCount.text = voices.size.toString()
            paiChaInfo.record_attach.audio_list?.let { list ->
                list.clear()
                list.addAll(voices)
            }
        }else if(requestCode == request_code_select_video){
            // Only one video is kept: the new path replaces any earlier one.
            val path = data.getStringExtra("path")
            videos.clear()
            videos.add(path)
            tvVideoCount.visibility = if (videos.isEmpty()) View.GONE else View.VISIBLE
            tvVideoCount.text = videos.size.toString()
            paiChaInfo.record_attach.video_list?.let { list ->
                list.clear()
                list.addAll(videos)
            }
        }else if(requestCode == request_code_preview_video){
            val delete = data.getStringExtra("delete")
            // Removes the path the player reports as deleted; a path not in the list leaves videos
            // unchanged.
            videos.remove(delete)
            tvVideoCount.visibility = if (videos.isEmpty()) View.GONE else View.VISIBLE
            tvVideoCount.text = videos.size.toString()
            paiChaInfo.record_attach.video_list?.let { list ->
                list.clear()
            }
        }else if( requestCode == request_code_work_record){
            val photos_json = data.getStringExtra("select_result")
            // The work record screen returns PhotoItem JSON with checked flags, which replaces
            // workPhotos wholesale.
            val photos = Gson().fromJson<List<PhotoItem>>(photos_json, PhotoItemListTypeToken().type)
            workPhotos.clear()
            workPhotos.addAll(photos)
            photo.setPhotos(workPhotos)
            paiChaInfo.record_attach.img_list?.let { list ->
                list.clear()
                list.addAll(workPhotos.filter { it.checked }.map { it.photo })
            }
        }else if( requestCode == request_code_camera_sign_photo){
            val photos = data.getStringExtra("select_result")
            // Replaces the sign photos with the camera screen's list and redraws the sign photo
            // view.
            val photoItems = Gson().fromJson<List<PhotoItem>>(photos, PhotoItemListTypeToken().type)
            task.signPhotos.clear()
            task.signPhotos.addAll(photoItems)
            ibSignPhoto.setPhotos(task.signPhotos)
        }
    }
}
