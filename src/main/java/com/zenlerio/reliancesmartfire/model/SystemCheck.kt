/*
 * The result of a system check, naming the fire agency and the system; is_check is read as an Int.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class SystemCheck(
    @SerializedName("is_check")
    val isToast: Int,
    //消防机构名称
    @SerializedName("fireagency_name")
    val zongduiName: String,
    //系统名称
    @SerializedName("fsystem_name")
    val systemName: String
)
