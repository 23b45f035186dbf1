/*
 * Holds device details for Gson serialization; the four identifier fields are nullable vars that
 * can be reassigned after construction, while the model, brand and OS values are fixed.
 */
package io.zentetia.installtracker.model

import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    @SerializedName("adId") var adId: String?,
    @SerializedName("appInstallId") var appInstallId: String?,
    @SerializedName("deviceId") var deviceId: String?,
    @SerializedName("appMetricaId") var appMetricaId: String?,
    @SerializedName("deviceModel") val deviceModel: String,
    @SerializedName("deviceBrand") val deviceBrand: String,
    @SerializedName("osVersion") val osVersion: String,
    @SerializedName("androidSdkVersion") val androidSdkVersion: Int
)
