package com.zenlerio.reliancesmartfire.model

/**
 * 阿里云人脸验证结果bean
 */
data class AliyunFaceVerifyResult (
        /*
         * 阿里云验证内部状态码, 1为验证成功.
         */
        var statusCode: Int
)
