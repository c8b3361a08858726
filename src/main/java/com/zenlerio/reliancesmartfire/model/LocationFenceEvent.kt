/*
 * Stores a geofence event in the Room table fence_event and maps it to JSON, where workerId is
 * sent as uuid.
 */
package com.zenlerio.reliancesmartfire.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Keyed by the time string alone, so two events with equal times share one key.
 */
@Entity(tableName = "fence_event")
data class LocationFenceEvent(
    @SerializedName("uuid")
    var workerId: String = "",
    @ColumnInfo(name = "contract_uuid")
    @SerializedName("contract_uuid")
    var projectId: String = "",
    var event: String = "",
    @PrimaryKey
    @SerializedName("event_time")
    var time: String = "",
    @SerializedName("monitored_person")
    var workerName: String = ""
)
