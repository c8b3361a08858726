/*
 * Holds a face check response that Gson reads from JSON as two integer codes.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class FaceCheckResult(
    @SerializedName("check_result") val checkStatus: Int,
    @SerializedName("is_intercept") val interceptStatus: Int
)
