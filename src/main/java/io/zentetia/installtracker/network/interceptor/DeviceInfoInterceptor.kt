/*
 * On each intercepted request, reads RuntimeInfoManager's app and device info, serializes it with
 * Gson into one header and sets the install id in another, then passes the request down the OkHttp
 * chain.
 */
package io.zentetia.installtracker.network.interceptor

import com.google.gson.Gson
import io.zentetia.installtracker.bootstrap.RuntimeInfoManager
import io.zentetia.installtracker.network.ApiHeaders
import io.zentetia.installtracker.network.DeviceInfoRequest
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the install id and the app's and device's info, as DeviceInfoRequest JSON, to each request.
 */
internal class DeviceInfoInterceptor(private val runtimeInfoManager: RuntimeInfoManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val appInfo = runtimeInfoManager.appInfo
        val deviceInfo = runtimeInfoManager.deviceInfo
        // Null device and ad ids become empty strings, so the JSON always holds both keys; Gson
        // leaves out null fields by default.
        val deviceInfoRequest = DeviceInfoRequest(
            packageName = appInfo.packageId,
            gameVersion = appInfo.bundleVersion,
            gameVersionCode = appInfo.bundleVersionCode,
            deviceBrand = deviceInfo.deviceBrand,
            deviceModel = deviceInfo.deviceModel,
            osVersion = deviceInfo.osVersion,
            androidSdkVersion = deviceInfo.androidSdkVersion,
            deviceId = deviceInfo.deviceId ?: "",
            adId = deviceInfo.adId ?: "",
        )

        // header() replaces any value already set under the same name; a missing install id is
        // sent as an empty header rather than left out.
        val request = chain.request().newBuilder()
            .header(ApiHeaders.APP_INSTALL_ID, deviceInfo.appInstallId ?: "")
            .header(ApiHeaders.DEVICE_INFO, Gson().toJson(deviceInfoRequest))
            .build()
        return chain.proceed(request)
    }
}
