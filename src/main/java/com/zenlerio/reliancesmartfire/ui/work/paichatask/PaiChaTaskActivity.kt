/*
 * Shows a PaiCha task either as an editable form or as a read-only preview, chosen by
 * task.preview. The Task arrives as JSON in the intent extra "task", which initTitleBar decodes,
 * so it must run before initViews, where task is first read. initViews fills the form from
 * task.paiChaInfo, or attaches a fresh PaiChaInfo, and wires listeners that write each edit back
 * into paiChaInfo and task.signPhotos. Photo, audio and video screens report back through
 * onActivityResult, which rebuilds the local lists and copies them into paiChaInfo.record_attach.
 * Commit and save are handed to helper classes that receive this activity and read its internal
 * fields.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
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
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.data.TroubleRepository
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.FireFacility
import com.zenlerio.reliancesmartfire.model.FireSystem
import com.zenlerio.reliancesmartfire.model.PaiChaInfo
import com.zenlerio.reliancesmartfire.model.PhotoItem
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.model.TaskRoot
import com.zenlerio.reliancesmartfire.model.Trouble
import com.zenlerio.reliancesmartfire.model.fullName
import com.zenlerio.reliancesmartfire.model.getTaskStatusStr
import com.zenlerio.reliancesmartfire.ui.MainActivity
import com.zenlerio.reliancesmartfire.ui.AudiosPlayActivity
import com.zenlerio.reliancesmartfire.ui.VideoPlayActivity
import com.zenlerio.reliancesmartfire.util.toast
import com.zenlerio.reliancesmartfire.widget.CameraImageActivity
import com.zenlerio.reliancesmartfire.widget.PhotoImageView
import com.zenlerio.reliancesmartfire.widget.TextDialog
import com.zenlerio.reliancesmartfire.widget.TroubleTextDialog
import kotlinx.coroutines.launch

class PaiChaTaskActivity : BaseActivity() {
    /**
     * Set once in initTitleBar from the intent JSON; any access before that throws because it is
     * lateinit.
     */
    internal lateinit var task: Task
    /**
     * Current system choice, null until getFireSystem finds one matching the saved systemId and
     * systemTypeId.
     */
    internal var fireSystem: FireSystem? = null
    /**
     * The trouble picker needs this non-null, because it supplies the facility uuid used to load
     * trouble text.
     */
    internal var fireFacility: FireFacility? = null
    /**
     * -1 means no result picked yet; the radio group sets 1 for yes and 0 for no, and saved info
     * sets it to paiChaInfo.result.
     */
    internal var reCheckResult = -1
    /**
     * Always the same object as task.paiChaInfo after initViews, so edits made through either
     * reference are the same edits.
     */
    internal lateinit var paiChaInfo: PaiChaInfo

    private val request_code_camera_sign_photo = 0x2001
    /**
     * Internal, so other classes in the module can start child screens with these codes;
     * onActivityResult handles every one of them.
     */
    internal val request_code_work_record = 0x2002
    internal val request_code_select_video = 0x2003
    private val request_code_preview_audio = 0x3002
    private val request_code_preview_video = 0x3003

    companion object {
        /**
         * Serializes the task with Gson into the "task" extra; initTitleBar reads it back with
         * TaskTypeToken.
         */
        fun startAction(context: Context, task: Task) {
            val intent = Intent(context, PaiChaTaskActivity::class.java)
            intent.putExtra("task", Gson().toJson(task))
            context.startActivity(intent)
        }
    }

    override fun layoutResID(): Int {
        return R.layout.activity_paicha_task
    }

    override fun initTitleBar() {
        val body = intent.getStringExtra("task")
        val gson = Gson()
        task = gson.fromJson(body, TaskTypeToken().type)
        findViewById<TextView>(R.id.tvTitle).text =
            if (task.preview == true) "排查任务详情" else "执行排查任务"
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
    }


    /**
     * Tags saying which photo preview is open, because both previews return under one request code
     * and onActivityResult needs them to route the result.
     */
    private val preview_work_record = "preview_work_record"
    private val preview_sign_photo = "preview_sign_photo"

    /**
     * Empty when no preview is pending; it is reset to empty once the matching result has been
     * handled.
     */
    private var previewType = ""
    /**
     * A PhotoItem whose checked flag is false stays in the list but is left out of
     * record_attach.img_list.
     */
    internal var workPhotos = mutableListOf<PhotoItem>()
    internal var fireSystems = mutableListOf<FireSystem>()

    internal var voices = mutableListOf<String>()
    internal var videos = mutableListOf<String>()
    override fun initViews() {
        // A null preview flag counts as editable.
        val isPreview = task.preview == true

        // The fire system list is fetched only for TEMP tasks, the only tasks whose system,
        // facility and trouble pickers can be enabled.
        if (task.taskRoot == TaskRoot.TEMP) {
            getFireSystem()
        }

        // Only TEMP tasks show the drop-down arrow; 0 sets no drawable at that position.
        val drawableEnd = if (task.taskRoot == TaskRoot.TEMP) {
            R.drawable.icon_down_arrows
        } else {
            0
        }
        findViewById<TextView>(R.id.tvFireSystem).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            drawableEnd,
            0
        )
        findViewById<TextView>(R.id.tvFireFacility).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            drawableEnd,
            0
        )
        findViewById<TextView>(R.id.tvTrouble).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            drawableEnd,
            0
        )
        // Pickers stay enabled only when the task is TEMP and not a preview; location and the
        // result radios lock on preview alone.
        findViewById<TextView>(R.id.tvFireSystem).isEnabled = task.taskRoot == TaskRoot.TEMP && !isPreview
        findViewById<TextView>(R.id.tvFireFacility).isEnabled = task.taskRoot == TaskRoot.TEMP && !isPreview
        findViewById<TextView>(R.id.tvTrouble).isEnabled = task.taskRoot == TaskRoot.TEMP && !isPreview

        findViewById<EditText>(R.id.tvFacilityLocation).isEnabled = !isPreview
        findViewById<RadioButton>(R.id.rbResultYes).isEnabled = !isPreview
        findViewById<RadioButton>(R.id.rbResultNot).isEnabled = !isPreview
        findViewById<TextView>(R.id.tvCommit).visibility = if (isPreview) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.ivAdd).visibility = if (isPreview) View.GONE else View.VISIBLE

        // Review status is shown only in preview, and the review note group is hidden when mark is
        // null or empty.
        if (isPreview) {
            findViewById<Group>(R.id.groupReviewStatus).visibility = View.VISIBLE
            val status = task.getTaskStatusStr()
            findViewById<TextView>(R.id.tvReviewStatus).text = status

            findViewById<Group>(R.id.groupReviewInfo).visibility =
                if (task.mark.isNullOrEmpty()) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvReviewInfo).text = task.mark
        }
        // Audio and video lists are copied from the saved attachment, with null lists giving empty
        // ones; each count badge hides at zero, so two audio paths show "2".
        voices.clear()
        voices.addAll(task.paiChaInfo?.record_attach?.audio_list ?: mutableListOf())
        videos.clear()
        videos.addAll(task.paiChaInfo?.record_attach?.video_list ?: mutableListOf())
        findViewById<TextView>(R.id.tvYuYinCount).visibility =
            if (voices.isEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvYuYinCount).text = voices.size.toString()
        findViewById<TextView>(R.id.tvVideoCount).visibility =
            if (videos.isEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvVideoCount).text = videos.size.toString()

        if (task.paiChaInfo != null) {
            // Reuses the task's own PaiChaInfo, so edits on this screen change task.paiChaInfo
            // directly.
            paiChaInfo = task.paiChaInfo!!
            findViewById<TextView>(R.id.tvFireSystem).text = paiChaInfo.fullName
            findViewById<TextView>(R.id.tvFireFacility).text = paiChaInfo.facilityName
            findViewById<TextView>(R.id.tvTrouble).text = paiChaInfo.trouble
            findViewById<EditText>(R.id.tvFacilityLocation).setText(paiChaInfo.location)
            findViewById<TextView>(R.id.tvDes).text = paiChaInfo.recordDesc
            // This local list shadows the field; the photo view and the workPhotos field each get
            // their own new PhotoItem list, with every saved photo marked checked.
            val workPhotos = paiChaInfo.record_attach.img_list ?: mutableListOf()
            findViewById<PhotoImageView>(R.id.photo).setPhotos(workPhotos.map {
                PhotoItem(
                    it,
                    true
                )
            })

            this.workPhotos.clear()
            this.workPhotos.addAll(workPhotos.map {
                PhotoItem(
                    it,
                    true
                )
            })
            // Result 1 checks yes, 0 checks no, and any other value leaves both unchecked.
            findViewById<RadioButton>(R.id.rbResultYes).isChecked = paiChaInfo.result == 1
            findViewById<RadioButton>(R.id.rbResultNot).isChecked = paiChaInfo.result == 0

            reCheckResult = paiChaInfo.result
        } else {
            // A new PaiChaInfo is attached to the task so that later edits, commit and save all
            // see the same object.
            paiChaInfo = PaiChaInfo()
            task.paiChaInfo = paiChaInfo
        }


        findViewById<EditText>(R.id.tvFacilityLocation).addTextChangedListener(object :
            BaseTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Location is written on every text change; a null Editable stores an empty
                // string.
                paiChaInfo.location = s?.toString() ?: ""
            }
        })
        findViewById<TextView>(R.id.tvFireSystem).setOnClickListener(PaiChaTaskActivityFireSystemClick(this))
        findViewById<TextView>(R.id.tvFireFacility).setOnClickListener(
            PaiChaTaskActivityFacilityClick(
                this
            )
        )
        // Trouble text is loaded per facility, so a facility must be chosen first; otherwise a
        // toast is shown.
        findViewById<TextView>(R.id.tvTrouble).setOnClickListener {
            if (fireFacility == null) {
                App.instance.toast("设施名称尚未选择")
            } else {
                showTroubleTextDialog(fireFacility!!.uuid)
            }
        }
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener(
            PaiChaTaskActivityContentClick(
                this
            )
        )

        findViewById<ImageView>(R.id.ivVideo).setOnClickListener {
            // Only the first video is played; the editable flag and the request code let the
            // player report a deletion back to onActivityResult.
            if (videos.isNotEmpty()) {
                VideoPlayActivity.startAction(
                    this,
                    videos[0],
                    !isPreview,
                    request_code_preview_video
                )
            }
        }

        findViewById<ImageView>(R.id.ivYuYin).setOnClickListener {
            if (voices.isNotEmpty()) {
                // The whole voice list is passed, and the player's edited list returns under
                // request_code_preview_audio.
                AudiosPlayActivity.startAction(this, voices, !isPreview, request_code_preview_audio)
            }
        }

        findViewById<PhotoImageView>(R.id.photo).setOnClickListener {
            // Only checked photos go to the preview; previewType is set so the result that comes
            // back can be routed to workPhotos. The last argument is true unless preview is true.
            if (workPhotos.isEmpty()) return@setOnClickListener
            previewType = preview_work_record
            val selectImages = workPhotos.filter { it.checked }

            val images = ArrayList(selectImages.map { Image(it.photo, 0, "", null) })
            val selectedImages = ArrayList(images)
            PreviewActivity.openActivity(
                this,
                images,
                selectedImages,
                false,
                1,
                0,
                task.preview?.not() ?: true
            )
        }
        findViewById<TextView>(R.id.tvSignStr).setOnClickListener {
            // Opens a confirm popup showing the sign-picture help string with a single "知道了"
            // button.
            XPopup.Builder(this)
                .asConfirm(
                    "",
                    getString(R.string.dialog_content_sign_picture), "", "知道了",
                    ConfirmListener, CancelListener, true
                ).show()
        }
        findViewById<PhotoImageView>(R.id.ibSignPhoto).setPhotos(task.signPhotos)
        findViewById<PhotoImageView>(R.id.ibSignPhoto).setOnClickListener {
            val signPhotos = task.signPhotos
            // If any checked sign photo exists, tapping opens the preview; otherwise, unless the
            // screen is read-only, it opens the camera to take one.
            if (signPhotos.any { it.checked }) {
                previewType = preview_sign_photo
                val selectImages = signPhotos.filter { it.checked }
                val images = ArrayList(selectImages.map { Image(it.photo, 0, "", null) })
                val selectedImages = ArrayList(images)
                PreviewActivity.openActivity(
                    this,
                    images,
                    selectedImages,
                    false,
                    1,
                    0,
                    task.preview?.not() ?: true
                )
            } else if (!isPreview) {
                CameraImageActivity.openActivity(
                    this,
                    request_code_camera_sign_photo,
                    1,
                    task.signPhotos
                )
            }
        }


        // reCheckResult changes only for the two known ids, while paiChaInfo.result becomes 0 for
        // any id other than yes, including -1 when the group is cleared.
        findViewById<RadioGroup>(R.id.rgResult).setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rbResultYes -> {
                    reCheckResult = 1
                }
                R.id.rbResultNot -> {
                    reCheckResult = 0
                }
            }
            paiChaInfo.result = if (i == R.id.rbResultYes) 1 else 0
        }
        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            onCommit()
        }

    }

    /**
     * The commit helper runs inside a coroutine started with launch; submitSuccess is the
     * follow-up after a successful submit.
     */
    private fun onCommit() {
        launch {
            PaiChaTaskActivityOnCommit(this@PaiChaTaskActivity).commit()
        }
    }

    /**
     * Internal, so a helper class can call it after submitting; it deletes the local task copy and
     * returns to the main screen.
     */
    internal fun submitSuccess() {
        launch {
            deleteTaskAndFinish()
        }
    }

    internal fun showTextDialog() {
        // The dialog opens with the current description, and its callback updates both the view
        // and paiChaInfo.recordDesc so the two stay the same.
        val textDialog = TextDialog(this)
        textDialog.setDialogCallback(object : TextDialog.Dialogcallback {
            override fun dialog(str: String) {
                findViewById<TextView>(R.id.tvDes).text = str
                paiChaInfo.recordDesc = str
            }
        })
        textDialog.setContent(findViewById<TextView>(R.id.tvDes).text.toString())
        textDialog.show()
    }

    private fun showTroubleTextDialog(facilityId: String) {
        launch {
            loadTroubleAndShowDialog(facilityId)
        }
    }

    /**
     * Loads the project's fire systems and restores earlier choices: a system must match both
     * systemId and systemTypeId, and a facility is looked up only inside that system. The loading
     * indicator is hidden on either completion or error.
     */
    private fun getFireSystem() {
        showLoading()
        Api.getApiService().getFireSystemList(task.projectId)
            .compose(applySchedulers())
            .subscribe(object : BaseSubscriber<BaseResponse<List<FireSystem>>>() {
                override fun onNext(t: BaseResponse<List<FireSystem>>) {
                    super.onNext(t)
                    fireSystems.clear()
                    // The whole list is replaced on each response, so repeated calls do not add
                    // duplicates.
                    fireSystems.addAll(t.data)
                    fireSystem =
                        fireSystems.firstOrNull { paiChaInfo.systemId == it.uuid && paiChaInfo.systemTypeId == it.typeId }
                    if (fireSystem != null) {
                        fireFacility =
                            fireSystem!!.facilities.firstOrNull { paiChaInfo.facilityId == it.uuid }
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

    /**
     * A preview just closes; otherwise a dialog warns that the task is not submitted, and only the
     * "确认离开" button calls save.
     */
    override fun onBackPressed() {
        if (task.preview == true) {
            super.onBackPressed()
        } else {
            AlertDialog.Builder(this).setTitle("")
                .setCancelable(true)
                .setMessage("您当前的任务未提交，离开后请前往管理任务查询该任务信息。")
                .setPositiveButton("继续提交", ContinueSubmitListener)
                .setNeutralButton("确认离开") { di, i ->
                    save()
                }.show()
        }
    }

    private fun save() {
        launch {
            PaiChaTaskActivitySave(this@PaiChaTaskActivity).save()
        }
    }

    /**
     * Any result without data is ignored, including one that only signals cancellation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        // Results under request code 18 carry a select_result path list and are routed by
        // previewType; if previewType matches neither tag, the result is dropped.
        if (requestCode == 18) {
            val select_result = data.getStringArrayListExtra("select_result")
            val isCameraImage = data.getBooleanExtra("is_camera_image", false)
            // Rebuild order: the returned paths come first and are checked, then photos that were
            // already unchecked, then checked photos now missing from the result, marked
            // unchecked. For example, signPhotos [A checked, B checked, C unchecked] with
            // select_result [A] gives [A checked, C unchecked, B unchecked]. A photo that had been
            // shown is never removed, only unchecked.
            val list = select_result.map { PhotoItem(it, true) }
            if (previewType == preview_sign_photo) {
                val unSelect = task.signPhotos.filter { !it.checked }
                val unSelect1 =
                    task.signPhotos.filter { it.checked }
                        .filter { !select_result.contains(it.photo) }.map { PhotoItem(it.photo, false) }
                task.signPhotos.clear()
                task.signPhotos.addAll(list)
                task.signPhotos.addAll(unSelect)
                task.signPhotos.addAll(unSelect1)
                findViewById<PhotoImageView>(R.id.ibSignPhoto).setPhotos(task.signPhotos)

                previewType = ""

            } else if (previewType == preview_work_record) {
                val unSelect = workPhotos.filter { !it.checked }
                val unSelect1 =
                    workPhotos.filter { it.checked }
                        .filter { !select_result.contains(it.photo) }.map { PhotoItem(it.photo, false) }

                workPhotos.clear()
                workPhotos.addAll(list)
                workPhotos.addAll(unSelect)
                workPhotos.addAll(unSelect1)
                previewType = ""
                findViewById<PhotoImageView>(R.id.photo).setPhotos(workPhotos)
                // img_list gets only the checked paths; when img_list is null nothing is written.
                paiChaInfo.record_attach.img_list?.apply {
                    clear()
                    addAll(this@PaiChaTaskActivity.workPhotos.filter { it.checked }
                        .map { it.photo })
                }
            }

        } else if (requestCode == request_code_preview_audio) {
            // The returned JSON string list replaces voices outright, and audio_list is rewritten
            // only when it is non-null.
            val audios = data.getStringExtra("audios")
            voices.clear()
            voices.addAll(Gson().fromJson(audios, StringListTypeToken().type))
            findViewById<TextView>(R.id.tvYuYinCount).visibility =
                if (voices.isEmpty()) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvYuYinCount).text = voices.size.toString()
            paiChaInfo.record_attach.audio_list?.apply {
                clear()
                addAll(voices)
            }
        } else if (requestCode == request_code_select_video) {
            // A picked video replaces any earlier one, so the list holds at most one path.
            val path = data.getStringExtra("path")!!
            videos.clear()
            videos.add(path)
            findViewById<TextView>(R.id.tvVideoCount).visibility =
                if (videos.isEmpty()) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvVideoCount).text = videos.size.toString()
            paiChaInfo.record_attach.video_list?.apply {
                clear()
                addAll(videos)
            }
        } else if (requestCode == request_code_preview_video) {
            val delete = data.getStringExtra("delete")
            // Removes the path reported as deleted and refreshes the count badge.
            videos.remove(delete)
            findViewById<TextView>(R.id.tvVideoCount).visibility =
                if (videos.isEmpty()) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvVideoCount).text = videos.size.toString()
            paiChaInfo.record_attach.video_list?.apply {
                clear()
            }
        } else if (requestCode == request_code_work_record) {
            // The work record screen returns the full PhotoItem list as JSON, which replaces
            // workPhotos; img_list then gets only the checked paths.
            val body = data.getStringExtra("select_result")
            val photos =
                Gson().fromJson<List<PhotoItem>>(body, PhotoItemListTypeToken().type)
            this.workPhotos.clear()
            this.workPhotos.addAll(photos)
            findViewById<PhotoImageView>(R.id.photo).setPhotos(workPhotos)
            paiChaInfo.record_attach.img_list?.apply {
                clear()
                addAll(this@PaiChaTaskActivity.workPhotos.filter { it.checked }.map { it.photo })
            }
        } else if (requestCode == request_code_camera_sign_photo) {
            // The camera result replaces the sign photo list entirely with the returned
            // PhotoItems.
            val body = data.getStringExtra("select_result")
            val photos =
                Gson().fromJson<List<PhotoItem>>(body, PhotoItemListTypeToken().type)
            task.signPhotos.clear()
            task.signPhotos.addAll(photos)
            findViewById<PhotoImageView>(R.id.ibSignPhoto).setPhotos(task.signPhotos)
        }
    }

    private suspend fun loadTroubleAndShowDialog(facilityId: String) {
        // A null trouble result falls back to a Trouble with empty text and an empty list, so the
        // dialog still opens.
        val trouble =
                async { TroubleRepository.getInstance().trouble(facilityId) } ?: Trouble("", ArrayList())
        val dialog = TroubleTextDialog(this, trouble.desc)
        // The chosen text goes to both the trouble view and paiChaInfo.trouble.
        dialog.setDialogCallback(object : TroubleTextDialog.Dialogcallback {
            override fun dialog(text: String?) {
                findViewById<TextView>(R.id.tvTrouble).text = text
                paiChaInfo.trouble = text!!
            }
        })
        //回显
        dialog.setContent(findViewById<TextView>(R.id.tvTrouble).text.toString())
        //显示
        dialog.show()
    }

    private suspend fun deleteTaskAndFinish() {
        // The local task delete is awaited before the main screen starts and this activity
        // finishes.
        async { TaskRepository.getInstance().delete(task) }
        MainActivity.startAction(this)
        finish()
    }
}
