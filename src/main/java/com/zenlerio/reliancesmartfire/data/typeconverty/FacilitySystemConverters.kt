/*
 * Persists a List<FacilitySystem> as one JSON array string. An anonymous TypeToken subclass
 * captures the full generic type, so Gson can recreate FacilitySystem elements on read.
 */
package com.zenlerio.reliancesmartfire.data.typeconverty

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.model.FacilitySystem

class FacilitySystemConverters {
    @TypeConverter
    fun stringToObject(value: String): List<FacilitySystem> {
        val listType =
            object : TypeToken<List<FacilitySystem>>()
            {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun objectToString(list: List<FacilitySystem>): String = Gson().toJson(list)

}
