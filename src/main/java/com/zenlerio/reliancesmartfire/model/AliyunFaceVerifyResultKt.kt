@file:JvmName("AliyunFaceVerifyResultKt")

package com.zenlerio.reliancesmartfire.model

/**
 * 阿里云验证是否正确
 */
val AliyunFaceVerifyResult.ok get() = 1 == statusCode
