/*
 * Describes the host app and this SDK for Gson serialization; the JSON names differ from the
 * Kotlin names, so packageId is written as packageName.
 */
package io.zentetia.installtracker.model

import com.google.gson.annotations.SerializedName

data class AppInfo(
    @SerializedName("packageName") val packageId: String,
    @SerializedName("gameVersion") val bundleVersion: String,
    @SerializedName("gameVersionCode") val bundleVersionCode: Int,
    @SerializedName("sdkVersion") val sdkVersionText: String,
    @SerializedName("sdkVersionCode") val sdkVersionCode: Int
)
