/*
 * Room DAO for the remote_check_message table, which reads all messages, looks one up by id,
 * inserts with replace on conflict, and deletes.
 */
package com.zenlerio.reliancesmartfire.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zenlerio.reliancesmartfire.model.RemoteCheckMessage

@Dao
interface RemoteCheckMessageDao {
    @Query("select *from remote_check_message ")
    fun getAll(): List<RemoteCheckMessage>

    /**
     * Returns null when no message has this id.
     */
    @Query("select *from remote_check_message  where id =:id ")
    fun one(id: String): RemoteCheckMessage?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: RemoteCheckMessage)

    /**
     * Room matches the message to delete by its primary key.
     */
    @Delete()
    fun delete(message: RemoteCheckMessage)
}
