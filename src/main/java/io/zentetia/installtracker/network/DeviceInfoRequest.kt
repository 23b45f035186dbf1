/*
 * Describes the app and device as a Gson-serializable record, where each property is written to
 * JSON under the key held by a private constant in the companion object. Every property defaults
 * to an empty string or zero, so an instance can be built with no arguments and filled in later
 * through its var setters.
 */
package io.zentetia.installtracker.network

import com.google.gson.annotations.SerializedName

/**
 * 设备信息
 *
 */
data class DeviceInfoRequest(
    @SerializedName(PACKAGE_NAME_KEY) var packageName: String = "",
    @SerializedName(GAME_VERSION_KEY) var gameVersion: String = "",
    @SerializedName(GAME_VERSION_CODE_KEY) var gameVersionCode: Int = 0,
    @SerializedName(DEVICE_BRAND_KEY) var deviceBrand: String = "",
    @SerializedName(DEVICE_MODEL_KEY) var deviceModel: String = "",
    @SerializedName(OS_VERSION_KEY) var osVersion: String = "",
    @SerializedName(ANDROID_SDK_VERSION_KEY) var androidSdkVersion: Int = 0,
    @SerializedName(STORE_NAME_KEY) var storeName: String = "",
    @SerializedName(DEVICE_ID_KEY) var deviceId: String = "",
    @SerializedName(IMEI_KEY) var imei: String = "",
    @SerializedName(AD_ID_KEY) var adId: String = ""
) {

    /**
     * Changing one of these values changes the JSON key that is sent, while renaming a Kotlin
     * property does not.
     */
    companion object {
        private const val PACKAGE_NAME_KEY = "packageName"
        private const val GAME_VERSION_KEY = "gameVersion"
        private const val GAME_VERSION_CODE_KEY = "gameVersionCode"
        private const val DEVICE_BRAND_KEY = "deviceBrand"
        private const val DEVICE_MODEL_KEY = "deviceModel"
        private const val OS_VERSION_KEY = "osVersion"
        private const val ANDROID_SDK_VERSION_KEY = "androidSdkVersion"
        private const val STORE_NAME_KEY = "storeName"
        private const val DEVICE_ID_KEY = "deviceId"
        private const val IMEI_KEY = "imei"
        private const val AD_ID_KEY = "adId"
    }
}
