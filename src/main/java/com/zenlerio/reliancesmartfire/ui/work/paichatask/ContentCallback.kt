/*
 * Handles the four choices of the work-content dialog by opening the matching input on the owning
 * activity: a text dialog, a voice recorder, the camera picker or the video picker. Voice results
 * are written back here. Photo and video results come back later to the activity under the request
 * codes passed in.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.view.View
import android.widget.TextView
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.ui.SelectVideoActivity
import com.zenlerio.reliancesmartfire.widget.CameraImageActivity
import com.zenlerio.reliancesmartfire.widget.RecordDialog
import com.zenlerio.reliancesmartfire.widget.WorkContentDialog

internal class ContentCallback(private val listener: AddClickListener): WorkContentDialog.ContentDialogCallBack {
    override fun clickText(position: Int) {
        this.listener.activity.showTextDialog()
    }

    override fun clickVoice(position: Int) {
        val dialog = RecordDialog.newInstance()
        dialog.show(this.listener.activity.supportFragmentManager, "record")
        // Each finished recording is stored twice: in the activity's voices list, which drives the
        // count badge, and in the record's audio_list, which is skipped when null.
        dialog.setOnCallback(object : RecordDialog.OnCallback {
            override fun onCallback(file: String) {
                listener.activity.voices.add(file)
                // A file was just added, so this always gives VISIBLE.
                listener.activity.findViewById<TextView>(R.id.tvYuYinCount).visibility =
                        if (listener.activity.voices.isEmpty()) View.GONE else View.VISIBLE
                listener.activity.findViewById<TextView>(R.id.tvYuYinCount)
                        .text = listener.activity.voices.size.toString()
                listener.activity.paiChaInfo.record_attach.audio_list?.add(file)
            }
        })
    }

    override fun clickPicture(position: Int) {
        // The current workPhotos go along with the request code so the picker opens with what is
        // already chosen.
        CameraImageActivity.openActivity(
                this.listener.activity, this.listener.activity.request_code_work_record,
                5, this.listener.activity.workPhotos)
    }

    override fun clickVideo(position: Int) {
        SelectVideoActivity.startAction(this.listener.activity,
                this.listener.activity.request_code_select_video)
    }
}
