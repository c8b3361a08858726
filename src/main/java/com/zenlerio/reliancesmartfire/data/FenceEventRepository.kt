/*
 * Lazily created singleton that forwards fence-event reads, inserts and deletes to the
 * FenceEventDao fetched from XmfDatabase.instance() on every call. The DAO methods are plain
 * blocking functions, so the suspend modifier alone does not move the work off the calling thread.
 */
package com.zenlerio.reliancesmartfire.data

import com.zenlerio.reliancesmartfire.model.LocationFenceEvent

class FenceEventRepository private constructor() {
    companion object {
        val instance: FenceEventRepository by lazy {
            FenceEventRepository()
        }
        /**
         * The JvmName avoids a clash with the property's generated getter and gives Java callers
         * instance().
         */
        @JvmName("instance") fun getInstance() = instance
    }

    suspend fun all(): List<LocationFenceEvent> {   //  返回全部
        val fenceDao: FenceEventDao = XmfDatabase.instance().fenceEventDao();
        return fenceDao.getAll()
    }

    /**
     * Returns every event stored for the project, or an empty list.
     */
    suspend fun queryById(projectId: String): List<LocationFenceEvent> {
        val fenceDao: FenceEventDao =
            XmfDatabase.instance().fenceEventDao();
        return fenceDao.query(projectId)
    }

    suspend fun insert(fence: LocationFenceEvent) {
        val fenceDao: FenceEventDao =
            XmfDatabase.instance().fenceEventDao();
        fenceDao.insert(fence)
    }

    suspend fun delete(fence: LocationFenceEvent) {
        val fenceDao: FenceEventDao =
            XmfDatabase.instance().fenceEventDao();
        fenceDao.delete(fence)
    }
}
