/*
 * Saves a List<PhotoItem> in one text column as a JSON array. The TypeToken subclass keeps the
 * element type, so Gson rebuilds PhotoItem objects on read.
 */
package com.zenlerio.reliancesmartfire.data.typeconverty

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.model.PhotoItem

class PhotoItemConverters {
    @TypeConverter
    fun stringToObject(value: String): List<PhotoItem> {
        val listType =
            object : TypeToken<List<PhotoItem>>()
            {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun objectToString(list: List<PhotoItem>): String = Gson().toJson(list)

}
