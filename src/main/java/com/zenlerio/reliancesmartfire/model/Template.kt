/*
 * A Room entity that stores a facility template parsed from JSON; FacilityConverters persists its
 * facility list.
 */
package com.zenlerio.reliancesmartfire.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import com.zenlerio.reliancesmartfire.data.typeconverty.FacilityConverters

/**
 *  消防设施模板
 */
@Entity
@TypeConverters(FacilityConverters::class)
data class Template(
        //是否更新模板(0不更新 使用原始模板; 1更新模板)
        @SerializedName("is_update")
        @PrimaryKey
        @ColumnInfo(name = "update_enable")
        val updateEnable:Int,
        //模板版本
        @SerializedName("latest_version")
        val version:Int,
        //模板list数据
        @SerializedName("content")
        val facilities: List<Facility>

)

/**
 * Joins system and type with no separator, so system "A1" and type "B" give "A1B", the same key as
 * "A" and "1B".
 */
val Facility.primaryKey: String
    get() = "$system$type"
