/*
 * Builds app metadata from the package manager as soon as an instance is created. On initialize,
 * it waits for the device helper to finish its own setup, then copies the device identifiers and
 * build fields into deviceInfo. appInfo is therefore ready after construction, but deviceInfo is
 * assigned only inside the helper's completion callback. Two flags track progress: initializing
 * rejects a second start while one is in flight, and initialized makes later calls just run the
 * callback.
 */
package io.zentetia.installtracker.bootstrap

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import io.zentetia.installtracker.model.AppInfo
import io.zentetia.installtracker.model.DeviceInfo
import io.zentetia.installtracker.util.DeviceInfoHelper
import io.zentetia.installtracker.util.LogHelper

/**
 * Gathers and caches runtime metadata required by the tracker.
 *
 * Collects device/app information from helpers/system services and exposes
 * initialization utilities to synchronize these values.
 *
 * - deviceInfoHelper: Provides device IDs/advertising IDs and related utilities.
 */
class RuntimeInfoManager(
    private val context: Context,
    private val deviceInfoHelper: DeviceInfoHelper,
) {
    companion object {
        private const val TAG = "RuntimeInfoManager"
    }

    /**
     * Both flags are changed together under the instance lock in markInitialized, so initializing
     * and initialized are never both true after it returns.
     */
    private var initialized = false
    private var initializing = false

    lateinit var appInfo: AppInfo
        private set
    /**
     * Assigned only by collectDeviceInfo, so reading it before initialize's callback has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var deviceInfo: DeviceInfo
        private set

    init {
        loadAppInfo()
    }

    private fun loadAppInfo() {
        LogHelper.logDebug(TAG, "Initializing app info...")

        val packageName = context.packageName
        // Flags 0 request no extra sections; a lookup failure here propagates out of the
        // constructor.
        val packageInfo: PackageInfo = context.packageManager.getPackageInfo(packageName, 0)
        val appVersion = packageInfo.versionName
        val appVersionCode = packageInfo.versionCode

        // The SDK version fields are fixed literals, independent of the host package.
        appInfo = AppInfo(
            packageId = packageName,
            bundleVersion = appVersion,
            bundleVersionCode = appVersionCode,
            sdkVersionText = "1.0",
            sdkVersionCode = 1
        )
        LogHelper.logDebug(TAG, "AppInfo is: $appInfo")
        // logVersion passes force=true, so the version line is written even when debug mode is
        // off.
        logVersion()
    }

    private fun collectDeviceInfo() {
        LogHelper.logDebug(TAG, "Initializing device info...")

        // Each getter falls back to the stored preference when its in-memory value is null or
        // empty.
        val adId: String? = deviceInfoHelper.adId
        val appInstallId: String? = deviceInfoHelper.appInstallId
        val deviceId: String? = deviceInfoHelper.deviceId
        val appMetricaId: String? = deviceInfoHelper.appMetricaId
        val deviceModel: String = Build.MODEL
        val deviceBrand: String = Build.BRAND
        val deviceOsVersion: String = Build.VERSION.RELEASE
        val deviceApiLevel: Int = Build.VERSION.SDK_INT

        deviceInfo = DeviceInfo(
            adId,
            appInstallId,
            deviceId,
            appMetricaId,
            deviceModel,
            deviceBrand,
            deviceOsVersion,
            deviceApiLevel,
        )
        LogHelper.logDebug(TAG, "Device info is: $deviceInfo")
    }

    private fun logVersion() {
        LogHelper.logDebug(
            TAG,
            "InstallTracker version: ${appInfo.sdkVersionText}",
            true
        )
    }

    private fun markInitialized() {
        LogHelper.logDebug(TAG, "Successfully initialized.")

        synchronized(this) {
            this.initializing = false
            this.initialized = true
        }
    }

    /**
     * A first call starts setup and returns before the callback has run; a call after completion
     * only runs the callback.
     */
    fun initialize(callback: () -> Unit) {
        if (this.initialized) {
            LogHelper.logError(TAG, "Already initialized.")
            callback()
            return
        }

        synchronized(this) {
            if (this.initializing) {
                LogHelper.logError(TAG, "Already initializing.")
                // A second call made before the first finishes lands here, so callers must wait
                // for the callback instead of retrying.
                throw Exception("already initializing")
            }

            LogHelper.logDebug(TAG, "Initializing...")
            this.initializing = true
        }

        // This lambda may run on a background thread started by the helper, so the callback below
        // may too.
        this.deviceInfoHelper.init {
            LogHelper.logDebug(TAG, "DeviceInfoHelper initialized")

            this.collectDeviceInfo()

            // Marking comes before the callback so isInitialized already returns true inside it.
            this.markInitialized()
            callback()
        }
    }

    fun isInitialized(): Boolean = this.initialized
}
