/*
 * Holds a live room's number, token and numeric user id.
 */
package com.zenlerio.reliancesmartfire.model

data class LiveRoomInfo(
    var roomNum: String,
    val token: String,
    val uid: Int
)
