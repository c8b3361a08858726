/*
 * Turns any throwable from an API call into user feedback. HTTP failures and I/O failures each get
 * a fixed toast. ApiException codes show the server's message, except token expiry, which opens
 * the re-login screen. Anything else gets a generic server-error toast. All feedback uses the
 * application context, so it needs no activity.
 */
package com.zenlerio.reliancesmartfire.api.exception

import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.ui.ReLoginDialogActivity
import com.zenlerio.reliancesmartfire.util.toast
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import retrofit2.HttpException

/**
 * 错误情况处理
 *
 */

object ApiErrorHelper {

    /**
     * 常见异常的处理
     * @param throwable eg:网络错误、java异常
     */
    fun handleCommonError(throwable: Throwable) {

        println("======= handleCommonError: throwable ======= $throwable")

        // The first matching branch wins. Retrofit's HttpException is tested before the I/O group,
        // and an ApiException whose code matches none of the constants still shows its own message
        // in the else branch.
        when (throwable) {
            is HttpException -> {
                //http错误
                toast(App.instance, "服务暂不可用", 1)
            }

            is ConnectException, is SocketTimeoutException, is SocketException, is IOException -> {
                // ConnectException, SocketTimeoutException and SocketException all extend
                // IOException, so any IOException ends up at this toast.
                toast(App.instance, "网络质量不佳，连接超时，请检查您的网络状态！", 1)
            }

            is ApiException -> when (throwable.errorCode) {

                //令牌过期
                ERROR_TOKEN_EXPIRED -> {
                    // Token expiry shows no toast; instead it starts ReLoginDialogActivity from
                    // the application context.
                    ReLoginDialogActivity.startAction(App.instance)
                }

                ERROR_NO_DATA -> {
                    //数据不存在
                    toast(App.instance, throwable.message.toString(), 1)
                }

                ERROR_NO_INTERNET -> {
                    toast(App.instance, throwable.message.toString(), 1)
                }

                ERROR_OTHER -> {
                    toast(App.instance, throwable.message.toString(), 1)
                }

                else -> {
                    //处理服务器的异常code
                    toast(App.instance, throwable.message.toString(), 1)
                }
            }

            else -> {
                // Throwables outside the types above, such as a runtime exception thrown while
                // parsing, fall through to this fixed message.
                toast(App.instance, "服务器异常", 1)
            }
        }
    }
}
