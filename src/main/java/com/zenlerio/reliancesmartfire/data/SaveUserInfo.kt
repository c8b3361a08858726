/*
 * Callable use case that saves a UserInfo through the injected UserRepository; a conflicting
 * stored user is replaced.
 */
package com.zenlerio.reliancesmartfire.data

import androidx.annotation.WorkerThread

import com.zenlerio.reliancesmartfire.model.UserInfo

class SaveUserInfo(private val userRepository: UserRepository) {
    @WorkerThread
    suspend operator fun invoke(userInfo: UserInfo) {
        return userRepository.insert(userInfo)
    }
}
