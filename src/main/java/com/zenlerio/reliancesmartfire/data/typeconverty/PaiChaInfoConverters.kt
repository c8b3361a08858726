/*
 * Stores PaiChaInfo as JSON text. A null value is written as a default PaiChaInfo(), so it reads
 * back as that default object rather than null.
 */
package com.zenlerio.reliancesmartfire.data.typeconverty

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.model.PaiChaInfo
import com.zenlerio.reliancesmartfire.util.kotson.typeToken

class PaiChaInfoConverters {
    @TypeConverter
    fun stringToObject(value: String): PaiChaInfo {
        val valueType = typeToken<PaiChaInfo>()
        return Gson().fromJson(value, valueType)
    }

    @TypeConverter
    fun objectToString(info: PaiChaInfo?): String = Gson().toJson(info ?: PaiChaInfo())
}
