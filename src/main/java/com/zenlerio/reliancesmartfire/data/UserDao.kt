package com.zenlerio.reliancesmartfire.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zenlerio.reliancesmartfire.model.UserInfo

@Dao
interface UserDao {
    /**
     * Assumes a single stored user; limit 1 picks one row if more exist, and an empty table gives
     * null.
     */
    @Query("select *from user limit 1 ")
    fun getUser(): UserInfo?

    /**
     * REPLACE overwrites the stored user with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: UserInfo)

    @Delete
    fun delete(user: UserInfo)
}
