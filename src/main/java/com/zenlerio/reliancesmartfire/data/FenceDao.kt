/*
 * Room DAO for the fences table, with lookup by contract_uuid and a latest() query that returns
 * the row with the greatest time, or null when the table is empty.
 */
package com.zenlerio.reliancesmartfire.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zenlerio.reliancesmartfire.model.LocationFence

@Dao
interface FenceDao {
    @Query("select *from fences ")
    fun getAll(): List<LocationFence>

    /**
     * Returns null when no row has that contract_uuid.
     */
    @Query("select *from fences where contract_uuid = :projectId")
    fun query(projectId: String): LocationFence?

    @Query("select *from fences  order by time desc limit 0,1 ")
    // 建议按照这个心跳时间查询如下
    fun latest(): LocationFence?


    @Insert(onConflict = OnConflictStrategy.REPLACE) // 根据项目id，不要存在多个项目id,一个项目ID一条数据记录
    fun insert(t: LocationFence)

    /**
     * Room matches the row to delete by the entity's primary key.
     */
    @Delete()
    fun delete(t: LocationFence)
}
