/*
 * Use case that returns UserRepository.user() when the object is invoked.
 */
package com.zenlerio.reliancesmartfire.data

import androidx.annotation.WorkerThread

class GetUserInfo ( private val userRepository: UserRepository){
    @WorkerThread
    suspend operator fun  invoke()= userRepository.user()
}
