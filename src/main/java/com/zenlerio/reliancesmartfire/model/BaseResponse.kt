package com.zenlerio.reliancesmartfire.model

/**
 * The server's reply: code 1 is success, msg says why not, data carries the payload.
 */
class BaseResponse<T>(val code: Int, val msg: String, val data: T) {
    val isOK: Boolean
        get() = code == 1
}
