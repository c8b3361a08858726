/*
 * Lazily created shared repository that forwards each task operation to the TaskDao from
 * XmfDatabase, adding only suspend signatures.
 */
package com.zenlerio.reliancesmartfire.data

import com.zenlerio.reliancesmartfire.model.Task

class TaskRepository private constructor() {
    suspend fun getAll(): List<Task> {
        return XmfDatabase.instance().taskDao().getAll()
    }

    /**
     * Null when no stored task has this uuid.
     */
    suspend fun one(taskId: String): Task? {
        return XmfDatabase.instance().taskDao().one(taskId)
    }

    /**
     * The DAO's REPLACE strategy overwrites a stored task whose key conflicts.
     */
    suspend fun insert(t: Task) {
        return XmfDatabase.instance().taskDao().insert(t)
    }

    suspend fun delete(t: Task) {
        return XmfDatabase.instance().taskDao().delete(t)
    }

    companion object {
        val instance: TaskRepository by lazy { TaskRepository() }
        @JvmName("instance") fun getInstance() = instance
    }
}
