/*
 * Holds a worker read from the JSON key worker_uuid, plus a local checked flag.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class Member(
    @field:SerializedName("worker_uuid")
    val id: String,
    val name: String,
    var checked: Boolean = false
)
