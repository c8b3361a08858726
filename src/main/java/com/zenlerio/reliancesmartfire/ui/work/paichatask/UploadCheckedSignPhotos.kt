package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.zenlerio.reliancesmartfire.model.PhotoItem
import com.zenlerio.reliancesmartfire.util.NetUploadHelper

// Uploads the checked sign photos and returns the uploaded paths joined by commas.
internal suspend fun uploadCheckedSignPhotos(signPhotos: Iterable<PhotoItem>): String {
    val photos = mutableListOf<String>()

    // Unchecked photos are skipped; with none checked an empty list is uploaded.
    signPhotos.filter {
        it.checked
    }.map {
        photos.add(it.photo)
    }

    val pics = NetUploadHelper.UploadFiles(photos);
    // Paths are comma-joined, so an empty result gives an empty string.
    return pics.joinToString(",")
}
