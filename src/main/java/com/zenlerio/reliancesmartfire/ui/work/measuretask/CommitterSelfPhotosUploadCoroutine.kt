package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.util.NetUploadHelper

/**
 * Uploads the checked committer photos and returns the uploaded paths joined by commas
 */
class CommitterSelfPhotosUploadCoroutine(
    private val task: Task
) {
    suspend operator fun invoke(): String {
        // Unchecked photos are dropped before uploading, and the selection order is kept in the
        // result.
        val pics = task.committerSelfPhotos.filter { it.checked }.map { it.photo }
        val pathList = NetUploadHelper.UploadFiles(pics)
        // With nothing checked or nothing uploaded, this returns an empty string rather than null.
        return pathList.joinToString(",")
    }
}
