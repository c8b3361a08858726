/*
 * Room DAO for the fence_event table, which reads all events, filters them by contract_uuid,
 * inserts and deletes.
 */
package com.zenlerio.reliancesmartfire.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zenlerio.reliancesmartfire.model.LocationFenceEvent

@Dao
interface FenceEventDao {
    @Query("select *from fence_event  ")
    fun getAll(): List<LocationFenceEvent>

    /**
     * Returns an empty list when no event has that contract_uuid.
     */
    @Query("select *from fence_event where contract_uuid = :projectId")
    fun query(projectId: String): List<LocationFenceEvent>

    /**
     * An event with an existing primary key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(t: LocationFenceEvent)

    @Delete()
    fun delete(t: LocationFenceEvent)
}
