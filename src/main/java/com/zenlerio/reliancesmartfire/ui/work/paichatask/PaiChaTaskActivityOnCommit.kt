/*
 * Checks a check-record form on PaiChaTaskActivity and, if every check passes, submits it.
 * commit() reads views and activity state into a PaiChaResult. It stops at the first failed check
 * with a toast or a dialog, and hides the loading indicator before returning. Once the checks
 * pass, it uploads the checked photos, puts the result as JSON into a string map with the task
 * fields, and sends that map through submitTask.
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
import com.zenlerio.reliancesmartfire.model.TaskRoot
import com.zenlerio.reliancesmartfire.util.toast
import java.io.File
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

class PaiChaTaskActivityOnCommit(val activity: PaiChaTaskActivity) {


    suspend fun commit() {
        activity.showProgressLoading()
        // The task is inserted before any check runs, so it is stored even when a check below ends
        // the commit early.
        async { activity.insertTask() }
        val result = PaiChaResult()
        result.do_time =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis())
        result.trouble = activity.findViewById<TextView>(R.id.tvTrouble).text.toString()
        // The system counts as chosen if it was selected on this screen or if paiChaInfo already
        // holds a name; commit stops only when both are missing.
        if (activity.fireSystem == null && activity.paiChaInfo.systemName.isEmpty()) {
            App.getInstance().toast("请先选择《消防系统》")
            activity.hideLoading()
            return
        }
        if (activity.fireFacility == null && activity.paiChaInfo.facilityId.isEmpty()) {
            App.getInstance().toast("设施名称尚未选择")
            activity.hideLoading()
            return
        }
        // A fresh selection takes priority over the values stored in paiChaInfo. The check above
        // covers only the facility uuid, so the name may still come from paiChaInfo.
        result.faclity_name = activity.fireFacility?.name ?: activity.paiChaInfo.facilityName
        result.facility_uuid = activity.fireFacility?.uuid ?: activity.paiChaInfo.facilityId
        result.tfacility_uuid = activity.paiChaInfo.tFacilityId
        // Blank text, including whitespace only, is rejected; the text is stored trimmed.
        if (activity.findViewById<TextView>(R.id.tvDes).text.isBlank()) {
            App.getInstance().toast("任务文字记录不能为空")
            activity.hideLoading()
            return
        } else {
            result.record_desc = activity.findViewById<TextView>(R.id.tvDes).text.toString().trim()
        }
        // At least one checked process photo is required; unchecked photos are ignored.
        if (activity.workPhotos.count { it.checked } == 0) {
            App.getInstance().toast("过程图片记录不能为空")
            activity.hideLoading()
            return
        }
        // Only checked photos held as local paths are tested; any path starting with "http" is
        // skipped. If a file is missing, the dialog's buttons are handled by ProcessPhotoLostOk
        // and ProcessPhotoLostCancel.
        if (activity.workPhotos.filter { it.checked && !it.photo.startsWith("http") }
                .any { !File(it.photo).exists() }) {
            AlertDialog.Builder(activity)
                .setTitle("照片丢失")
                .setCancelable(true)
                .setMessage(
                    "过程图片记录 ${App.getInstance().resources.getString(R.string.image_file_not_exists)}"
                )
                .setPositiveButton("确认", ProcessPhotoLostOk)
                .setNeutralButton("取消", ProcessPhotoLostCancel)
                .show()
            activity.hideLoading()
            return
        }
        if (activity.task.signPhotos.count { it.checked } == 0) {
            App.getInstance().toast("现场签到照片不能为空")
            activity.hideLoading()
            return
        }
        if (activity.task.signPhotos.filter { it.checked && !it.photo.startsWith("http") }
                .any { !File(it.photo).exists() }) {
            AlertDialog.Builder(activity)
                .setTitle("照片丢失")
                .setCancelable(true)
                .setMessage(
                    "现场签到照片 ${App.getInstance().resources.getString(R.string.image_file_not_exists)}"
                )
                .setPositiveButton("确认", SignPhotoLostOk)
                .setNeutralButton("取消", SignPhotoLostCancel)
                .show()
            activity.hideLoading()
            return
        }
        // A value of -1 means no check result has been chosen yet.
        if (activity.reCheckResult == -1) {
            App.getInstance().toast("排查结果不能为空")
            activity.hideLoading()
            return
        }
        // record_attach receives whatever uploadCheckedPhotos returns for this activity's photos.
        result.record_attach = async { uploadCheckedPhotos(activity) }
        result.result = activity.reCheckResult
        result.location = activity.findViewById<EditText>(R.id.tvFacilityLocation).text.toString().trim()
        val task = HashMap<String, String?>()
        task["name"] = activity.task.taskName
        task["type"] = activity.task.taskType.toString()
        task["contract_uuid"] = activity.task.projectId
        task["property"] = activity.task.taskProperty.toString()
        // owner_confirm_photo holds the value that uploadCheckedSignPhotos returns for the sign
        // photos.
        task["owner_confirm_photo"] = async { uploadCheckedSignPhotos(activity.task.signPhotos) }
        // TEMP tasks send "2"; tasks with any other root send "1".
        task["flag"] = if (activity.task.taskRoot == TaskRoot.TEMP) {
            "2"
        } else {
            "1"
        }
        task["task_uuid"] = activity.task.taskId
        // The record upload runs before serialisation, so any change it makes to result is included
        // in recheck_result.
        async { activity.uploadAndInsertTask(result) }
        task["recheck_result"] = Gson().toJson(result)
        // The request is composed with applySchedulers, and its outcome goes to
        // OnCommitSubscriber; commit does not wait for the response.
        Api.getApiService().submitTask(task)
            .compose(applySchedulers())
            .subscribe(OnCommitSubscriber(activity))
    }
}
