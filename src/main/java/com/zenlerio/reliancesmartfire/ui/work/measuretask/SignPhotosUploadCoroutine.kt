package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.util.NetUploadHelper

/**
 * Uploads the checked sign photos and returns the uploaded paths joined by commas
 */
class SignPhotosUploadCoroutine(
    private val task: Task
) {
    suspend operator fun invoke(): String {
        // Only photos marked checked are uploaded, and their relative order in the list is
        // preserved.
        val pics = task.signPhotos.filter { it.checked }.map { it.photo }
        val pathList = NetUploadHelper.UploadFiles(pics)
        // Paths are comma-separated, so a path containing a comma would split wrongly.
        return pathList.joinToString(",")
    }
}
