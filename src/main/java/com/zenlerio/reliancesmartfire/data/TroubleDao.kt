/*
 * Room access to the trouble table: lookup by facilityId, full listing and an upsert.
 */
package com.zenlerio.reliancesmartfire.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zenlerio.reliancesmartfire.model.Trouble

@Dao
interface TroubleDao {

    /**
     * Null when no row matches; if several rows share the facilityId, Room maps only the first.
     */
    @Query("select *from trouble where facilityId = :facilityId")
    fun getTrouble(facilityId: String): Trouble?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(trouble: Trouble)

    @Query("select *from trouble")
    fun getTroubles(): List<Trouble>
}
