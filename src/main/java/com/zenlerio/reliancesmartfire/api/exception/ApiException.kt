package com.zenlerio.reliancesmartfire.api.exception

/**
 * A reply whose code is not success, or a request that could not be sent.
 */
class ApiException(val errorCode: Int, message: String?) : RuntimeException(message)
