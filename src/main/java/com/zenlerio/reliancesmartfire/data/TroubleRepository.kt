/*
 * Shared, lazily built repository forwarding trouble reads and upserts to TroubleDao; it offers no
 * delete.
 */
package com.zenlerio.reliancesmartfire.data

import com.zenlerio.reliancesmartfire.model.Trouble

class TroubleRepository private constructor() {

    suspend fun troubles(): List<Trouble> {
        return XmfDatabase.instance().troubleDao().getTroubles()
    }

    /**
     * Null when no trouble is stored for the facility.
     */
    suspend fun trouble(facilityId: String): Trouble? {
        return XmfDatabase.instance().troubleDao().getTrouble(facilityId)
    }

    /**
     * A trouble with a conflicting key overwrites the stored one.
     */
    suspend fun insert(trouble: Trouble) {
        return XmfDatabase.instance().troubleDao().insert(trouble)
    }

    companion object {
        val instance: TroubleRepository by lazy { TroubleRepository() }
        @JvmName("instance") fun getInstance() = instance
    }
}
