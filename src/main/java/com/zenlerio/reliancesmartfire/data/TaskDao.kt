/*
 * Room access to the task table: list every task, find one by task_uuid, upsert and delete.
 */
package com.zenlerio.reliancesmartfire.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zenlerio.reliancesmartfire.model.Task

@Dao
interface TaskDao {
    @Query("select *from task ")
    fun getAll(): List<Task>

    /**
     * Returns null when no row has this task_uuid.
     */
    @Query("select *from task  where task_uuid =:taskId ")
    fun one(taskId: String): Task?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(t: Task)

    /**
     * Room matches the row by primary key; a task not stored changes nothing.
     */
    @Delete
    fun delete(t: Task)
}
