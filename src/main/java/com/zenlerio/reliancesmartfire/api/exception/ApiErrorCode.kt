/*
 * Error codes that ApiErrorHelper compares with ApiException.errorCode to choose a reaction.
 */
package com.zenlerio.reliancesmartfire.api.exception

/*自定义错误码*/

val ERROR_NO_INTERNET = 11//无网络的错误码
val ERROR_NO_DATA = 528//接口返回数据为空
val ERROR_TOKEN_EXPIRED = -100
val ERROR_OTHER = -1
