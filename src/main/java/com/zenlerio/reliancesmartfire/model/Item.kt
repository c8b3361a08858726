/*
 * Holds one item parsed by Gson, with each property bound to a snake_case JSON key through
 * @SerializedName.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("item_title")
    val title: String,
    @SerializedName("item_type")
    val type: String,

    //数据标识
    @SerializedName("item_judge")
    val judge: String,

    //左选项
    @SerializedName("left_option")
    val leftOption: String,
    //右选项
    @SerializedName("right_option")
    val rightOption: String,
)
