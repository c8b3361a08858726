/*
 * Uploads the activity's videos, then its voice recordings, through NetUploadHelper. It appends
 * whatever UploadFiles returns to the result's record_attach. An empty list is skipped without a
 * call.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.zenlerio.reliancesmartfire.model.PaiChaResult
import com.zenlerio.reliancesmartfire.util.NetUploadHelper

internal class RecordUploadTask(private val commit: CommitTask, private val paiChaResult: PaiChaResult) {
    // 视频和录音文件上传
    fun upload() {
        if (commit.activity.videos.isNotEmpty()){
            paiChaResult.record_attach.addAll(NetUploadHelper.UploadFiles(commit.activity.videos))
        }
        if (commit.activity.voices.isNotEmpty()){
            paiChaResult.record_attach.addAll(NetUploadHelper.UploadFiles(commit.activity.voices))
        }
    }
}
