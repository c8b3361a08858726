package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

/**
 * 单项消防设施部件的巡查结果
 */
data class PaiChaInfo(
    @SerializedName("facility_name")
    var facilityName: String = "",

    @SerializedName("facility_uuid")
    var facilityId: String = "",

    @SerializedName("tfacility_uuid")
    var tFacilityId: String = "",

    @SerializedName("fsystem_name")
    var systemName: String = "",

    @SerializedName("fsystem_uuid")
    var systemId: String = "",

    @SerializedName("fs_type_name")
    var systemType: String = "",

    @SerializedName("fs_type_uuid")
    var systemTypeId: String = "",

    var location: String = "",

    @SerializedName("description")
    var trouble: String = "",

    /**
     * 到位状态：未选择：-1；到位：0；未到位：1
     */
    var result: Int = -1,

    /**
     * 巡查时间
     */
    var do_time: String = "",

    /**
     * 周边环境，东南西北四个方位以及正下方： 1 正常   2 异常
     */
    var environment: Int = 0,

    @SerializedName("record_desc")
    var recordDesc: String = "",

    var record_attach: AttachmentData = AttachmentData(ArrayList(), ArrayList(), ArrayList())
)
