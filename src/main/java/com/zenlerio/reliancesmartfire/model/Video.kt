package com.zenlerio.reliancesmartfire.model

/**
 * Only thumbPath and filePath are paths. Size and duration units are not fixed here.
 */
data class Video(var thumbPath:String,//封面地址
                 var filePath:String,//文件路径
                 var size:Long,//文件大小
                 var duration:Int//持续时间
)
