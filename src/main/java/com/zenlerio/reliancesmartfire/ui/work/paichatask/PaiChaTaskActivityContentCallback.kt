/*
 * Handles the four choices of the work-content dialog by reading and writing the activity's public
 * state directly. Text opens the activity's own text dialog. Voice shows a record dialog; each
 * finished recording is appended to the activity's voices list, updates the count label, and is
 * added to the audio list in paiChaInfo. Picture and video each launch another screen, passing a
 * request code taken from the activity.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.view.View
import android.widget.TextView
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.ui.SelectVideoActivity
import com.zenlerio.reliancesmartfire.widget.CameraImageActivity
import com.zenlerio.reliancesmartfire.widget.RecordDialog
import com.zenlerio.reliancesmartfire.widget.WorkContentDialog

class PaiChaTaskActivityContentCallback(val activity: PaiChaTaskActivity) :
    WorkContentDialog.ContentDialogCallBack {
    override fun clickText(position: Int) {
        activity.showTextDialog()
    }

    override fun clickVoice(position: Int) {
        val fragment = RecordDialog.newInstance()
        fragment.show(activity.supportFragmentManager, "record")
        fragment.setOnCallback(object : RecordDialog.OnCallback {
            override fun onCallback(result: String) {
                activity.voices.add(result)
                // Visibility is set after the add, so the count label matches the list size that
                // is written on the next line.
                activity.findViewById<TextView>(R.id.tvYuYinCount).visibility =
                    if (activity.voices.isEmpty()) View.GONE else View.VISIBLE
                activity.findViewById<TextView>(R.id.tvYuYinCount).text = "${activity.voices.size}"
                // Because of the safe call, the recording is kept only in voices when audio_list
                // is null.
                activity.paiChaInfo.record_attach.audio_list?.add(result)
            }
        })
    }

    override fun clickPicture(position: Int) {
        CameraImageActivity.openActivity(
            activity,
            activity.request_code_work_record,
            5,
            activity.workPhotos
        )
    }

    override fun clickVideo(position: Int) {
        SelectVideoActivity.startAction(
            activity,
            activity.request_code_select_video
        )
    }
}
