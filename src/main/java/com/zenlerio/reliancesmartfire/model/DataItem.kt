/*
 * Pairs a record description with its attachments, read from JSON keys record_desc and
 * record_attach.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

/**
 * Without arguments, desc is empty and attach holds three empty lists.
 */
data class DataItem(
    @SerializedName("record_desc")
    val desc: String = "",

    @SerializedName("record_attach")
    val attach: AttachmentData = AttachmentData(ArrayList(), ArrayList(), ArrayList())
)
