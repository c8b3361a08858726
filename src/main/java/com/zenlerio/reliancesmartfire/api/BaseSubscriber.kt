/*
 * Base RxJava subscriber that checks for a network connection when a subscription starts and
 * passes errors to ApiErrorHelper, which shows a toast or opens re-login. When offline, onStart
 * shows a toast, calls onError with an ERROR_NO_INTERNET ApiException, and then unsubscribes.
 * onNext and onCompleted only log, and subclasses override them.
 */
package com.zenlerio.reliancesmartfire.api

import android.util.Log
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.api.exception.ApiErrorHelper
import com.zenlerio.reliancesmartfire.api.exception.ApiException
import com.zenlerio.reliancesmartfire.api.exception.ERROR_NO_INTERNET
import com.zenlerio.reliancesmartfire.util.NetworkUtil
import com.zenlerio.reliancesmartfire.util.toast
import rx.Subscriber


@Suppress("UNCHECKED_CAST")
open class BaseSubscriber<T> : Subscriber<T>() {
    override fun onStart() {
        super.onStart()
        Log.i("tag", "MySubscriber.onStart()")
        //网络不可用时立即弹出toast提示，并走到onError中，然后取消订阅
        if (!NetworkUtil.isNetWorkAvailable(App.instance)) {
            toast(App.instance, "当前网络不可用，请检查网络情况",1)
            onError(ApiException(ERROR_NO_INTERNET, "当前网络不可用，请检查网络情况"))
            // Unsubscribing after onError stops the upstream from delivering any more events to
            // this subscriber.
            if (!isUnsubscribed) {
                unsubscribe()
            }

        }
    }

    override fun onError(e: Throwable) {
        Log.e("tag","MySubscriber.throwable ="+e)
        Log.e("tag","MySubscriber.throwable ="+e.message)
        ApiErrorHelper.handleCommonError(e)
    }

    override fun onNext(t: T) {
        Log.i("tag", "MySubscriber.onNext()")
    }

    override fun onCompleted() {
        Log.i("tag", "MySubscriber.onComplete()")
    }
}
