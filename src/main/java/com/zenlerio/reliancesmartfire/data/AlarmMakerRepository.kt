/*
 * Lazily created singleton that passes AlarmMaker reads and writes to the DAO fetched from
 * XmfDatabase.instance() on each call.
 */
package com.zenlerio.reliancesmartfire.data

import com.zenlerio.reliancesmartfire.model.AlarmMaker

class AlarmMakerRepository private constructor() {
    companion object {
        val instance: AlarmMakerRepository by lazy {
            AlarmMakerRepository()
        }
        /**
         * The JvmName avoids a clash with the property's generated getInstance getter and gives
         * Java callers instance().
         */
        @JvmName("instance") fun getInstance() = instance
    }

    suspend fun all(): List<AlarmMaker> {   //  返回全部
        val fenceDao: AlarmMakerDao =
            XmfDatabase.instance().alarmMakerDao();
        return fenceDao.getAll()
    }

    suspend fun inserts(list: List<AlarmMaker>) {   //  存入全部
        // Each element is inserted by a separate call, so an empty list writes nothing, and a
        // later element replaces an earlier one with the same key.
        list.forEach {
            val alarmMakerDao: AlarmMakerDao =
                XmfDatabase.instance().alarmMakerDao();
            alarmMakerDao.insert(it)
        }
    }

    suspend fun insert(one: AlarmMaker) {   //  存入一条
        val alarmMakerDao: AlarmMakerDao =
            XmfDatabase.instance().alarmMakerDao();
        alarmMakerDao.insert(one)
    }

}
