/*
 * Constants PushHelper uses for notification style and dialog throttling.
 */
@file:JvmName("PushHelperKt")

package com.zenlerio.reliancesmartfire.push

const val UMENG_NOTIFICATION_NORMAL = 0x0001//默认通知栏展示样式

/**
 * 180000 milliseconds.
 */
const val MIN_CLICK_DELAY_TIME = 3 * 60 * 1000//3分钟
