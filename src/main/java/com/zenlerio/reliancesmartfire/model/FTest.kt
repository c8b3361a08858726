/*
 * Gson maps keys ftc_uuid, facility_uuid and ftest_uuid to uuid, facilityUuid and fTestUuid, while
 * content, method and records keep their names.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class FTest (
    @SerializedName("ftc_uuid")
    val uuid:String,

    @SerializedName("facility_uuid")
    val facilityUuid:String,

    @SerializedName("ftest_uuid")
    val fTestUuid:String,

    val content:String,
    val method:String,

    val records: Records
)
