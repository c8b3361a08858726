/*
 * Holds a template that Gson reads from JSON by its SerializedName keys and that Room stores as
 * one table row keyed by templateId.
 */
package com.zenlerio.reliancesmartfire.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.google.gson.annotations.SerializedName
import com.zenlerio.reliancesmartfire.data.typeconverty.FacilityConverters

/**
 * Room cannot store a List directly, so FacilityConverters converts facilities for its column.
 * version and facilities have no ColumnInfo, so their columns take the property names.
 */
@Entity
@TypeConverters(FacilityConverters::class)
data class Template2(
    @PrimaryKey
    @ColumnInfo(name = "template_id")
    @SerializedName("template_id")
    val templateId: String,
    @ColumnInfo(name = "contract_uuid")
    @SerializedName("contract_uuid")
    var contractId:String,
    @ColumnInfo(name = "update_enable")
    @SerializedName("is_update")
    val updateEnable: Int,
    @SerializedName("latest_version")
    val version: Int,
    @SerializedName("content")
    val facilities: List<Facility>,
    @ColumnInfo(name = "alarm_maker_uuid")
    @SerializedName("alarm_maker_uuid")
    val makerId: String? = "",
    @ColumnInfo(name = "maker_name")
    @SerializedName("maker_name")
    val makerName:String? = ""
)
