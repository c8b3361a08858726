/*
 * Lazily created shared repository that hands each remote check message call to the DAO fetched
 * from XmfDatabase.instance() on every call.
 */
package com.zenlerio.reliancesmartfire.data

import com.zenlerio.reliancesmartfire.model.RemoteCheckMessage

class RemoteCheckMessageRepository private constructor() {
    companion object {
        val instance: RemoteCheckMessageRepository by lazy { RemoteCheckMessageRepository() }
        /**
         * Renamed on the JVM so that it does not clash with the getInstance() getter Kotlin
         * generates for the instance property.
         */
        @JvmName("instance") fun getInstance() = instance
    }

    suspend fun getAll(): List<RemoteCheckMessage> {
        return XmfDatabase.instance().remoteCheckMessageDao().getAll()
    }

    suspend fun one(id: String): RemoteCheckMessage? {
        return XmfDatabase.instance().remoteCheckMessageDao().one(id)
    }

    suspend fun insert(t: RemoteCheckMessage) {
        return XmfDatabase.instance().remoteCheckMessageDao().insert(t)
    }

    suspend fun delete(t: RemoteCheckMessage) {
        return XmfDatabase.instance().remoteCheckMessageDao().delete(t)
    }
}
