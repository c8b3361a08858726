/*
 * Stores TaskRoot as Gson JSON text. A null value is written as TaskRoot.PLAN, so it comes back as
 * PLAN when the column is read.
 */
package com.zenlerio.reliancesmartfire.data.typeconverty

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.model.TaskRoot
import com.zenlerio.reliancesmartfire.util.kotson.typeToken

class TaskRootConverters {
    @TypeConverter
    fun stringToObject(value: String): TaskRoot {
        val listType = typeToken<TaskRoot>()
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun objectToString(info: TaskRoot?): String = Gson().toJson(info ?: TaskRoot.PLAN)

}
