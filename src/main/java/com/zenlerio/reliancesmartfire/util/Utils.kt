/*
 * Kotlin-side helper whose functions each forward to a single TimeUtils call. Only parseDate adds
 * logic: a null time returns null without calling TimeUtils.
 */
package com.zenlerio.reliancesmartfire.util

import com.zenlerio.reliancesmartfire.common.utils.TimeUtils
import java.util.Date

/**
 * The program's date helpers, over TimeUtils: dates as "yyyy-MM-dd", times as
 * "yyyy-MM-dd HH:mm:ss".
 */
object Utils {
    fun getCurrentData(): String = TimeUtils.getCurrentData()

    fun getPreData(days: Long): String = TimeUtils.getPreData(days)

    fun getServiceTime(): String = TimeUtils.getServerTime()

    fun parseDate(time: String?): Date? = time?.let { TimeUtils.parseTimeToLong(it) }

    fun timeOfTwo(time1: String, time2: String): Long = TimeUtils.timeOfTwo(time1, time2)

    fun timeReverseFormat(date: String): Long = TimeUtils.parseDateToLong(date)

    fun compareDataBefore(start: String, end: String): Boolean = TimeUtils.preparaToDate(start, end)
}
