/*
 * Holds one record parsed from JSON keys such as ftc_uuid and facility_name, and attach is
 * nullable, so a record can have no attachment.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class OIDetail(
    @SerializedName("ftc_uuid")
    val ftcId: String,
    @SerializedName("facility_name")
    val facilityName: String,
    val content: String,
    val method: String,
    @SerializedName("record_attach")
    val attach: AttachmentData?
)
