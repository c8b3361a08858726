/*
 * Maps a facility's list of trouble descriptions, read from JSON by Gson, to a Room table keyed by
 * facilityId; TroubleConverters lets Room store the desc list in one column.
 */
package com.zenlerio.reliancesmartfire.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.google.gson.annotations.SerializedName
import com.zenlerio.reliancesmartfire.data.typeconverty.TroubleConverters

@Entity
@TypeConverters(TroubleConverters::class)
data class Trouble(
    @PrimaryKey
    @SerializedName("facility_uuid")
    val facilityId:String,
    @SerializedName("trouble_desc")
    val desc:List<String>
)
