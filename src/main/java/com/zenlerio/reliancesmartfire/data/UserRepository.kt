/*
 * Lazily created shared repository over UserDao that reads the stored user and inserts or deletes
 * it; SaveUserInfo calls its insert.
 */
package com.zenlerio.reliancesmartfire.data

import com.zenlerio.reliancesmartfire.model.UserInfo

class UserRepository private constructor() {
    /**
     * Null when the user table is empty.
     */
    suspend fun user(): UserInfo? {
        return XmfDatabase.instance().userDao().getUser()
    }

    /**
     * UserDao's REPLACE strategy makes saving a user with an existing key overwrite that row.
     */
    suspend fun insert(userInfo: UserInfo) {
        return XmfDatabase.instance().userDao().insert(userInfo)
    }

    /**
     * Room removes the row by primary key; with no rows left, user() returns null.
     */
    suspend fun delete(userInfo: UserInfo) {
        return XmfDatabase.instance().userDao().delete(userInfo)
    }

    companion object {
        val instance: UserRepository by lazy { UserRepository() }
        @JvmName("instance") fun getInstance() = instance
    }

}
