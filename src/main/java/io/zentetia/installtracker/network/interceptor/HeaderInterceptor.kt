package io.zentetia.installtracker.network.interceptor

import io.zentetia.installtracker.BuildConfig
import io.zentetia.installtracker.network.ApiHeaders
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the SDK version and the request time, in milliseconds, to each request.
 */
internal class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The time is read each time a request passes through, as milliseconds since the epoch in
        // decimal.
        val request = chain.request().newBuilder()
            .header(ApiHeaders.SDK_VERSION, BuildConfig.VERSION_NAME)
            .header(ApiHeaders.TIME, System.currentTimeMillis().toString())
            .build()
        return chain.proceed(request)
    }
}
