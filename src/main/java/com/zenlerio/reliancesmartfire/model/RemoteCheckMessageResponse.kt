/*
 * Holds the total record count and one message list, which is empty unless given.
 */
package com.zenlerio.reliancesmartfire.model

data class RemoteCheckMessageResponse(
    //    总记录条数
    val total: Int,
//    消息记录列表
    val list: List<RemoteCheckMessage> = arrayListOf(),
)
