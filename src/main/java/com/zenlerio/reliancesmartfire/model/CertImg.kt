package com.zenlerio.reliancesmartfire.model

//证书信息
data class CertImg(
    var path:String?,
    var url:String?
)
