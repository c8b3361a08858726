package com.zenlerio.reliancesmartfire.model

import androidx.room.ColumnInfo

import com.google.gson.annotations.SerializedName

/**
 * 设施
 */
data class FacilityData(
    @ColumnInfo(name = "facility_name")
    @SerializedName("facility_name") val name: String,
    @ColumnInfo(name = "facility_uuid")
    @SerializedName("facility_uuid") val uuid: String,
    @ColumnInfo(name = "facility_number")
    @SerializedName("facility_number") var number: Int,
    @ColumnInfo(name = "fs_type_name")
    @SerializedName("fs_type_name") val type: String,
    @SerializedName("fsystem_name") val system: String,
    @ColumnInfo(name = "ftest_uuid")
    @SerializedName("ftest_uuid") val fTestUuid: String,
    @SerializedName("ftest_contents") var tests: List<FTestData>?

)
