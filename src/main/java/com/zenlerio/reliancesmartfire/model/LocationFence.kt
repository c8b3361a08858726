package com.zenlerio.reliancesmartfire.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * 位置围栏实体类
 * @projectId 围栏ID
 * @longitude：中心经度
 * @latitude：中心纬度
 * @radius：半径（单位：米）
 * @time：推送时间
 */
@Entity(tableName = "fences")
data class LocationFence(
    @SerializedName("contract_uuid")
    @ColumnInfo(name = "contract_uuid")
    @PrimaryKey var projectId: String,

    @SerializedName("longitude_amap")
    @ColumnInfo(name = "longitude")
    val longitude: String,

    @SerializedName("latitude_amap")
    @ColumnInfo(name = "latitude")
    val latitude: String,

    val radius: Int,

    var time:Long ?= 0L

)
