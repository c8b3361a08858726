/*
 * Holds one face record read from JSON: face image and its URL, certificate images, and a status
 * code with its text.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

/**
 * certImgs starts as an empty mutable list when Kotlin callers leave it out.
 */
data class FaceInfo (
    var id: String?,
    @SerializedName("face_img") var faceImg: String?,
    @SerializedName("face_img_url") var faceImgUrl: String?,
    @SerializedName("cert_imgs") var certImgs : MutableList<CertImg> = mutableListOf(),
    var status: Int,
    @SerializedName("status_zh") var statusStr:String?

)
