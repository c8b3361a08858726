/*
 * Describes one contract read by Gson, with snake_case keys such as "contract_uuid" mapped to
 * renamed properties.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

/**
 * Only checked and remoteId are var, so they alone can change after parsing; checked has no JSON
 * key.
 */
data class ProjectInfo(
    @SerializedName("companion_uuid") val companionId: String,
    @SerializedName("contract_name") val projectName: String,
    @SerializedName("contract_sn") val contractSn: String,
    @SerializedName("contract_uuid") val projectId: String,
    @SerializedName("owner_uuid") val ownerId: String,
    @SerializedName("partner_uuid") val partnerId: String,
    var checked: Boolean = false,
    @SerializedName("plan_uuid") val planId: String,
    @SerializedName("plan_property") val planAttr: Int,
    @SerializedName("tv_id") var remoteId: Int
)
