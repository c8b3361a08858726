/*
 * Lets Room store an AttachmentData field as one JSON text column. Gson parses the text on read
 * and serializes the object on write, so both directions share one field layout.
 */
package com.zenlerio.reliancesmartfire.data.typeconverty

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.model.AttachmentData

class AttachmentConverters {
    @TypeConverter
    fun stringToObject(value: String): AttachmentData {
        val listType =
            object : TypeToken<AttachmentData>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun objectToString(list: AttachmentData): String = Gson().toJson(list)

}
