package io.zentetia.installtracker.network

import io.zentetia.installtracker.bootstrap.RuntimeInfoManager
import io.zentetia.installtracker.error.TrackerException
import io.zentetia.installtracker.error.TrackerRuntimeException
import io.zentetia.installtracker.network.interceptor.DeviceInfoInterceptor
import io.zentetia.installtracker.network.interceptor.HeaderInterceptor
import io.zentetia.installtracker.util.LogHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Interceptors run in the order added, so DeviceInfoInterceptor sees each request before
 * HeaderInterceptor.
 */
internal class NetworkManager(runtimeInfoManager: RuntimeInfoManager) {

    private val httpClient = OkHttpClient.Builder()
        .addInterceptor(DeviceInfoInterceptor(runtimeInfoManager))
        .addInterceptor(HeaderInterceptor())
        .build()

    private val retrofit: Retrofit = Retrofit.Builder()
        .client(httpClient)
        .baseUrl(System.getProperty(BASE_URL_PROPERTY, BASE_URL))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    // Needed to create retrofit services from interfaces
    fun < T: Any?> createService(clazz: Class<T>?): T =
        retrofit.create(clazz) ?: throw TrackerRuntimeException("Must call initialize before usage.")

    // This is used to unwraps the body response before returning it
    fun <T: Any?> execute(observable: Observable<Response<T>>): T =
        unwrapBody(observable.blockingFirst())


    /**
     * Subscribe for Rx responses
     *
     * @param observable a RxJava observable to subscribe.
     * @param callback a callback to run when success or failure.
     * @param retryCount the maximum number of attempts, including the first one.
     * @param retryDelay the delay between retries in milliseconds.
     */
    fun <T: Any?> subscribe(
        observable: Observable<T>,
        callback: Callback<in T>,
        retryCount: Int = 1,
        retryDelay: Int = 1000
    ) = subscribeInternal(observable, callback, retryCount, retryDelay)

    /**
     * Internal subscribe for Rx responses
     */
    private fun <T: Any?> subscribeInternal(
        observable: Observable<T>,
        callback: Callback<in T>,
        retryCount: Int,
        retryDelay: Int,
    ) {
        // Perform the subscription
        val subscription = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // Results are delivered on the Android main thread, while the request itself runs on the
        // io scheduler.
        retryOnError(subscription, retryCount, retryDelay).subscribe(
            { callback.onSuccess(it) },
            { callback.onError(it) }
        )
    }

    private fun <T: Any?> retryOnError(
        observable: Observable<T>,
        maxRetries: Int,
        retryDelay: Int
    ): Observable<T> {
        // The counter starts at 1 because the first attempt counts, so retryCount 3 gives at most
        // two retries; with the default of 1 no retry happens.
        val retryCount = Ref.IntRef().also { it.element = 1 }
        // The counter is shared by every subscription to the returned observable, so its attempts
        // are not reset between subscriptions.
        return observable.retryWhen { retryObservable ->
            retryObservable.flatMap {
                delayRetry(retryCount, maxRetries, retryDelay, it)
            }
        }
    }


    /**
     * Determine whether to perform HTTP retry or quit with Exception.
     *
     * @return Observable to trigger retry or Observable.error to quit.
     */
    private fun delayRetry(
        retryCount: Ref.IntRef,
        maxRetries: Int,
        retryDelay: Int,
        throwable: Throwable
    ): Observable<Long> {
        // Once the limit is reached, the last error is passed on and reaches callback.onError.
        return if (retryCount.element < maxRetries) {
            logMessage("HTTP Retry number ${retryCount.element}")
            // Incremented only after logging, so the log shows 1 for the first retry.
            retryCount.element++
            Observable.timer(retryDelay.toLong(), TimeUnit.MILLISECONDS)
        } else Observable.error(throwable)
    }

    companion object {
        private const val TAG = "NetworkManager"
        private const val BASE_URL = "https://sdk.tracker-service.example"
        private const val BASE_URL_PROPERTY = "io.zentetia.installtracker.baseUrl"
    }

    /**
     * A successful response with an empty body fails the not-null assertion with a
     * NullPointerException instead of a TrackerException.
     */
    private fun <T: Any?> unwrapBody(response: Response<T>): T =
        when {
            response.isSuccessful -> response.body()!!
            else -> throw TrackerException("Response is not successful")
        }

    private fun logMessage(message: String) =
        LogHelper.logDebug(TAG, message)
}
