/*
 * Use case that deletes the given user through UserRepository when the object is invoked.
 */
package com.zenlerio.reliancesmartfire.data

import androidx.annotation.WorkerThread

import com.zenlerio.reliancesmartfire.model.UserInfo

class DeleteUserInfo ( private val userRepository: UserRepository){
    @WorkerThread
    suspend operator fun  invoke( userInfo: UserInfo )= userRepository.delete(userInfo)
}
