/*
 * Room-stored alarm maker that Gson fills from the uuid and maker_name keys; checked defaults to
 * false.
 */
package com.zenlerio.reliancesmartfire.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
data class AlarmMaker(
        @SerializedName("uuid") @PrimaryKey val id: String = "",
        @SerializedName("maker_name") val name: String = "",
        var checked: Boolean = false
)
