/*
 * Mutable counterpart of Item, adding the entered item_value and a priview flag that, lacking
 * @SerializedName, keeps its own JSON key; judge defaults to "0".
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class ItemData(

    @SerializedName("item_title")
    val title: String,

    @SerializedName("item_type")
    val type: String,

    //数据标识
    @SerializedName("item_judge")
    var judge: String? = "0",

    //左选项
    @SerializedName("left_option")
    val leftOption: String,
    //右选项
    @SerializedName("right_option")
    val rightOption: String,
    @SerializedName("item_value")
    var value:  String = "",

    var priview:Boolean ?= false
)
