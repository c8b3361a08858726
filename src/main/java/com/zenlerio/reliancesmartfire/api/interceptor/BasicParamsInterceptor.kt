/*
 * Rewrites each outgoing request so its URL carries token and uuid query parameters read from
 * SpUtls, then passes the new request down the chain.
 */
package com.zenlerio.reliancesmartfire.api.interceptor

import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.util.SpUtls
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the stored token and uuid to every request as query parameters.
 */
class BasicParamsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // addQueryParameter appends, so a URL that already has token or uuid ends up with two
        // values for it.
        val url = request.url().newBuilder()
            .addQueryParameter("token", SpUtls.getToken(App.instance))
            .addQueryParameter("uuid", SpUtls.getUuid(App.instance))
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
