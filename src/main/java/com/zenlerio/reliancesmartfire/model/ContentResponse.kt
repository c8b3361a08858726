/*
 * Facility with its name, uuid and nullable test list, filled by Gson from the facility_name,
 * facility_uuid and content_list keys.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class ContentResponse(
        @SerializedName("facility_name")
        val name: String,
        @SerializedName("facility_uuid")
        val uuid: String,
        @SerializedName("content_list")
        var tests: List<FTestResponseData>?)
