/*
 * Stores a List<Facility> as JSON text. The anonymous TypeToken keeps the element type at runtime,
 * so Gson builds Facility objects rather than generic maps.
 */
package com.zenlerio.reliancesmartfire.data.typeconverty

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.model.Facility

class FacilityConverters {
    @TypeConverter
    fun stringToObject(value: String): List<Facility> {
        val listType =
            object : TypeToken<List<Facility>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun objectToString(list: List<Facility>): String = Gson().toJson(list)

}
