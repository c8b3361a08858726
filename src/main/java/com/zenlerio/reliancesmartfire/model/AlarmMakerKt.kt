/*
 * Fixed maker id plus a helper that matches an id against it by exact string equality.
 */
@file:JvmName("AlarmMakerKt")

package com.zenlerio.reliancesmartfire.model

/**
 * 无报警厂家ID
 */
const val NO_WARING_MAKER_UUID = "4ac30901-a43c-a9e4-d33a-fa4724006c75"

/**
 * 是否是无报警厂家
 */
fun isNoWaringMaker(id: String): Boolean{
    return NO_WARING_MAKER_UUID == id
}
