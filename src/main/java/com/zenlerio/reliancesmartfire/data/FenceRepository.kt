/*
 * Lazily created singleton that forwards fence queries, inserts and deletes to the FenceDao
 * fetched from XmfDatabase.instance() on every call. GetFenceInfoService saves fetched fences
 * here, and the DAO calls block the calling thread.
 */
package com.zenlerio.reliancesmartfire.data

import com.zenlerio.reliancesmartfire.model.LocationFence

class FenceRepository private constructor() {
    companion object {
        val instance: FenceRepository by lazy {
            FenceRepository()
        }
        @JvmName("instance") fun getInstance() = instance
    }

    suspend fun all(): List<LocationFence> {   //  返回全部
        val fenceDao: FenceDao = XmfDatabase.instance().fenceDao();
        return fenceDao.getAll()
    }

    /**
     * A null projectId is sent to the query as an empty string instead of failing. The result is
     * null when no row matches.
     */
    suspend fun one(projectId: String?): LocationFence? {
        val fenceDao: FenceDao = XmfDatabase.instance().fenceDao();
        return fenceDao.query(projectId ?: "")
    }

    /**
     * Returns the fence with the newest time. GetFenceInfoService sets that time to the fetch
     * moment before it saves the fence.
     */
    suspend fun latest(): LocationFence? {
        val fenceDao: FenceDao = XmfDatabase.instance().fenceDao();
        return fenceDao.latest()
    }


    /**
     * Because the DAO uses REPLACE, inserting a fence whose key is already stored overwrites it.
     */
    suspend fun insert(fence: LocationFence) {
        val fenceDao: FenceDao =
            XmfDatabase.instance().fenceDao();
        fenceDao.insert(fence)
    }

    suspend fun delete(fence: LocationFence) {
        val fenceDao: FenceDao =
            XmfDatabase.instance().fenceDao();
        fenceDao.delete(fence)
    }
}
