/*
 * Room DAO for the alarmmaker table, which reads every row and inserts single rows.
 */
package com.zenlerio.reliancesmartfire.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zenlerio.reliancesmartfire.model.AlarmMaker

@Dao
interface AlarmMakerDao {
    @Query("select *from alarmmaker")
    fun getAll(): List<AlarmMaker>

    /**
     * A row whose primary key already exists is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(one: AlarmMaker)
}
