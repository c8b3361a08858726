package com.zenlerio.reliancesmartfire.model

/**
 * 阿里云人脸bean
 */
data class Aliyunface(
    var token:String,
    var ticketId:String?,
    var pic:String
)
