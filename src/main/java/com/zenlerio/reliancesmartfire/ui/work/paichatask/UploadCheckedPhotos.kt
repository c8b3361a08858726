/*
 * Gathers the paths of the activity's checked work photos and returns what
 * NetUploadHelper.UploadFiles gives back for them.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.zenlerio.reliancesmartfire.util.NetUploadHelper

internal suspend fun uploadCheckedPhotos(activity: PaiChaTaskActivity): MutableList<String> {
    val photos = mutableListOf<String>()

    // Unchecked photos are skipped, so with none checked an empty list is passed to the upload.
    activity.workPhotos.filter {
        it.checked
    }.map {
        photos.add(it.photo)
    }
    return NetUploadHelper.UploadFiles(photos);
}
