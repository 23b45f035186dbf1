/*
 * Keeps four identifier strings backed by shared preferences: each getter reloads from storage
 * when its in-memory value is null or empty, and each setter writes through. init makes sure an
 * install id exists, generating and persisting a random UUID only when none is stored. It then
 * looks up the advertising id on a new thread if the Play Services class is present, and runs the
 * caller's callback once that path ends. deviceId and appMetricaId are never assigned inside this
 * class, so they hold only stored values or values set by other callers.
 */
package io.zentetia.installtracker.util

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.zentetia.installtracker.InstallTrackerUtils
import java.util.UUID

class DeviceInfoHelper(
    private val context: Context,
    private val sharedPrefHelper: SharedPrefHelper,
) {
    companion object {
        private const val TAG = "DeviceInfoHelper"

        private const val AD_ID_KEY = "adId"
        private const val DEVICE_ID_KEY = "deviceId"
        private const val APP_INSTALL_ID_KEY = "appInstallId"
        private const val APP_METRICA_ID_KEY = "appMetricaId"
    }

    var adId: String? = null
        get() {
            // An empty string also counts as missing: a field of "" is replaced by whatever
            // readPref returns for the key.
            if (field.isNullOrEmpty()) {
                field = readPref(AD_ID_KEY)
            }
            return field
        }
        set(value) {
            field = value
            writePref(AD_ID_KEY, value)
        }

    var deviceId: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                field = readPref(DEVICE_ID_KEY)
            }
            return field
        }
        set(value) {
            field = value
            writePref(DEVICE_ID_KEY, value)
        }

    var appInstallId: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                field = readPref(APP_INSTALL_ID_KEY)
            }
            return field
        }
        set(value) {
            field = value
            writePref(APP_INSTALL_ID_KEY, value)
        }

    var appMetricaId: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                field = readPref(APP_METRICA_ID_KEY)
            }
            return field
        }
        set(value) {
            field = value
            writePref(APP_METRICA_ID_KEY, value)
        }

    /**
     * Produces a random version 4 UUID in its 36-character text form.
     */
    private fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }

    private fun readPref(key: String): String? {
        // A key that was never written returns null here.
        val value = sharedPrefHelper.getString(key, null)
        LogHelper.logDebug(TAG, "Reading from shared pref. key:$key, value:$value")
        return value
    }

    private fun writePref(key: String, value: String?) {
        LogHelper.logDebug(TAG, "Writing to shared pref. key:$key, value:$value")
        sharedPrefHelper.putString(key, value)
    }

    /**
     * Every path runs adIdDoneCallback exactly once: a failure raised as an Exception leaves
     * adIdInfo null, a non-Exception Throwable runs the callback then rethrows, and success stores
     * the id first.
     */
    private fun fetchAdId(helper: DeviceInfoHelper, adIdDoneCallback: () -> Unit) {
        var adIdInfo: AdvertisingIdClient.Info? = null

        try {
            // The inner catch handles all Exceptions, so the outer catch only ever sees Errors and
            // other non-Exception Throwables.
            try {
                adIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(helper.context)
            } catch (e: Exception) {
                LogHelper.logError(TAG, "Failed to get advertising id, message: ${e.message}")
                e.printStackTrace()
            }
        } catch (t: Throwable) {
            // Still report completion before propagating non-Exception failures
            LogHelper.logError(TAG, "adIdInfo is null.")
            adIdDoneCallback()
            throw t
        }

        if (adIdInfo == null) {
            LogHelper.logError(TAG, "adIdInfo is null.")
            adIdDoneCallback()
            return
        }

        LogHelper.logDebug(TAG, "AdvertisingId = ${adIdInfo.id}")
        // Goes through the setter, so the id is written to preferences as well as cached.
        helper.adId = adIdInfo.id
        adIdDoneCallback()
    }

    /**
     * The callback may run on the caller's thread (library absent) or on a new background thread.
     * The id is looked up on every launch, so a reset id replaces the one kept before.
     */
    private fun fetchAdIdInBackground(callback: () -> Unit) {
        if (!InstallTrackerUtils.isClassAvailable("com.google.android.gms.ads.identifier.AdvertisingIdClient")) {
            callback()
            return
        }

        // A separate thread is used because the advertising id lookup blocks and is rejected on
        // the main thread.
        Thread {
            fetchAdId(this, callback)
        }.start()
    }

    fun init(callback: () -> Unit) {
        LogHelper.logDebug(TAG, "Initializing...")

        // Reads through the getter, so a stored id is reused; only a null result triggers
        // generation.
        if (this.appInstallId == null) {
            this.appInstallId = generateUuid()
        }

        // The callback is not run here directly; it runs from whichever path fetchAdIdInBackground
        // takes.
        this.fetchAdIdInBackground(callback)
    }

}
