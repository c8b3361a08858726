/*
 * Stores a List<String> as one JSON array column, for example ["a","b"], and parses that text back
 * into a list with a TypeToken.
 */
package com.zenlerio.reliancesmartfire.data.typeconverty

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class TroubleConverters {
    @TypeConverter
    fun stringToObject(value: String): List<String> {
        val listType =
            object : TypeToken<List<String>>()
            {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun objectToString(list: List<String>): String = Gson().toJson(list)

}
