package io.zentetia.installtracker.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps fields by the SerializedName keys, so renaming a property keeps the wire format
 * unchanged.
 */
data class AppInfo(
    @SerializedName("packageName") val packageName: String,
    @SerializedName("gameVersion") val gameVersion: String,
    @SerializedName("gameVersionCode") val gameVersionCode: Int,
    @SerializedName("sdkVersion") val sdkVersion: String,
    @SerializedName("sdkVersionCode") val sdkVersionCode: Int
)
