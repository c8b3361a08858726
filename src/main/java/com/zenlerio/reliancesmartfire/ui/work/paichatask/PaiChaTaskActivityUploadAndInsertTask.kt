/*
 * Suspending extension that uploads the activity's videos and then its voices, skipping any empty
 * list. It appends the upload results to the record attachments of postObj and then saves the
 * activity's task.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.PaiChaResult
import com.zenlerio.reliancesmartfire.util.NetUploadHelper

suspend fun PaiChaTaskActivity.uploadAndInsertTask(postObj: PaiChaResult) {
    if (videos.isNotEmpty()) {
        postObj.record_attach.addAll(NetUploadHelper.UploadFiles(videos))
    }
    if (voices.isNotEmpty()) {
        postObj.record_attach.addAll(NetUploadHelper.UploadFiles(voices))
    }
    TaskRepository.getInstance().insert(task)
}
