/*
 * Validates a repair task form on the activity, uploads its photos and submits the result. The
 * checks run in order: fire system, facility, text record, process photos and their files, sign-in
 * photos and their files, then the repair result. The first failure shows a toast or a
 * missing-photo dialog, hides the loading view and returns. Once all checks pass, the collected
 * PaiChaResult goes to RecordUploadTask and, serialized as JSON, into the map sent through
 * submitTask.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.model.PaiChaResult
import com.zenlerio.reliancesmartfire.util.NetUploadHelper
import com.zenlerio.reliancesmartfire.util.toast

import java.io.File
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

internal suspend fun RepairTaskActivity.commitTask() {
    // Every early return below calls hideLoading, so this spinner never stays up after a failed
    // check.
    showProgressLoading()
    val taskResult = PaiChaResult()
    taskResult.do_time =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(
            System.currentTimeMillis()
        )
    val trouble = findViewById<TextView>(R.id.tvTrouble)
    taskResult.trouble = trouble.text.toString()
    // A system counts as chosen if either fireSystem is set or paiChaInfo already holds a
    // non-empty system name.
    if (fireSystem == null && paiChaInfo.systemName.isEmpty()) {
        App.getInstance().toast("请先选择《消防系统》")
        hideLoading()
        return
    }
    // A facility stored in paiChaInfo counts as a selection too; the fields below fall back to
    // facilityName and facilityId.
    if (fireFacility == null && paiChaInfo.facilityId.isEmpty()) {
        App.getInstance().toast("设施名称尚未选择")
        hideLoading()
        return
    }
    // A facility picked in this screen wins over the one stored in paiChaInfo.
    taskResult.faclity_name = fireFacility?.name ?: paiChaInfo.facilityName
    taskResult.facility_uuid = fireFacility?.uuid ?: paiChaInfo.facilityId
    taskResult.tfacility_uuid = paiChaInfo.tFacilityId
    val desTv = findViewById<TextView>(R.id.tvDes)
    val des = desTv.text
    // The blank check ignores whitespace, so text of only spaces is rejected here; the text is
    // stored trimmed.
    if (des.isBlank()) {
        App.getInstance().toast("任务文字记录不能为空")
        hideLoading()
        return
    } else {
        taskResult.record_desc = desTv.text.toString().trim()
    }
    // At least one checked process photo is required; unchecked ones are ignored here and in the
    // upload.
    if (!workPhotos.any { it.checked }) {
        App.getInstance().toast("过程图片记录不能为空")
        hideLoading()
        return
    }

    // Entries starting with "http" are already remote, so only checked local paths need a
    // file-existence check.
    val attach = workPhotos.filter {
        it.checked && !it.photo.startsWith("http")
    }

    // If any checked local file is gone, the dialog's handlers decide what happens next and the
    // commit stops here.
    if (attach.any { File(it.photo).exists() == false }) {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("照片丢失")
        dialog.setCancelable(true)
        dialog.setMessage("过程图片记录 " + App.getInstance().resources.getString(R.string.image_file_not_exists))
        dialog.setPositiveButton("确认", ProcessPhotoLostOk)
        dialog.setNeutralButton("取消", ProcessPhotoLostCancel)
        dialog.show()
        hideLoading()
        return
    }

    // Sign-in photos follow the same rules as process photos: at least one checked, and every
    // checked local file must exist.
    if (!task.signPhotos.any { it.checked }) {
        App.getInstance().toast("现场签到照片不能为空")
        hideLoading()
        return
    }

    val signPhotos = task.signPhotos.filter {
        it.checked && !it.photo.startsWith("http")
    }

    if (signPhotos.any { File(it.photo).exists() == false }) {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("照片丢失")
        dialog.setCancelable(true)
        dialog.setMessage("现场签到照片 " + App.getInstance().resources.getString(R.string.image_file_not_exists))
        dialog.setPositiveButton("确认", SignPhotoLostOk)
        dialog.setNeutralButton("取消", SignPhotoLostCancel)
        dialog.show()
        hideLoading()
        return
    }

    // -1 means no repair result has been chosen yet.
    if (reCheckResult == -1) {
        App.getInstance().toast("维修结果不能为空")
        hideLoading()
        return
    }

    // Every checked process photo is passed to the upload, remote URLs included.
    val msUploadAttach = async {
        NetUploadHelper.UploadFiles(workPhotos.filter {
            it.checked
        }.map { it.photo })
    }

    taskResult.record_attach = msUploadAttach
    taskResult.result = reCheckResult

    val location = findViewById<EditText>(R.id.tvFacilityLocation)
    taskResult.location = location.text.toString().trim()

    val map = HashMap<String, String?>()
    map["name"] = task.taskName
    map["type"] = "${task.taskType}"
    map["contract_uuid"] = task.projectId
    map["property"] = "${task.taskProperty}"
    // The uploaded sign-in photo results are joined with commas into one string, e.g.
    // "a.jpg,b.jpg".
    val msUploadSignPhotos = async {
        NetUploadHelper.UploadFiles(task.signPhotos.filter {
            it.checked
        }.map { it.photo }).joinToString(",")
    }
    // taskResult is already complete here, with record text, attachments, result and location set.
    async {
        RecordUploadTask(CommitTask(this@commitTask), taskResult).upload()
    }
    map["owner_confirm_photo"] = msUploadSignPhotos
    map["flag"] = "1"
    map["task_uuid"] = task.taskId
    // The same taskResult is serialized only after all its fields are filled, so the JSON matches
    // what RecordUploadTask receives.
    map["repair_result"] = Gson().toJson(taskResult)
    Api.getApiService().submitTask(map)
        .compose(applySchedulers())
        .subscribe(CommitSubscriber(CommitTask(this)))
}
