package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.util.NetUploadHelper

/**
 * Uploads the checked alarm photos and returns the uploaded paths joined by commas
 */
class AlarmPhotosUploadCoroutine(
    private val task: Task
) {
    suspend operator fun invoke(): String {
        // Only checked entries are kept, in list order, so the joined paths follow the same order
        // as the selected photos.
        val pics = task.alarmPhotos.filter { it.checked }.map { it.photo }
        val pathList = NetUploadHelper.UploadFiles(pics)
        // An empty path list yields an empty string, not null.
        return pathList.joinToString(",")
    }
}
