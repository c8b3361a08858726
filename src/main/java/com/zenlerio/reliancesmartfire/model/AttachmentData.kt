/*
 * Holds image, audio and video attachment lists; each list may be null.
 */
package com.zenlerio.reliancesmartfire.model

data class AttachmentData(
    var img_list: MutableList<String>?,
    var audio_list: MutableList<String>?,
    var video_list: MutableList<String>?,
)
