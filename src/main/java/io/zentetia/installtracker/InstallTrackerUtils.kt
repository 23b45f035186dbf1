/*
 * Reads boolean flags from the app's manifest meta-data, and checks whether a class can be loaded
 * at runtime, logging a debug line when it cannot.
 */
package io.zentetia.installtracker

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import io.zentetia.installtracker.util.LogHelper

object InstallTrackerUtils {
    const val PACKAGE_PREFIX: String = "io.zentetia"
    private const val TAG = "Utils"

    /**
     * A null context, or an app without meta-data, yields an empty Bundle, so every lookup falls
     * back to its default.
     */
    private fun getMetaData(context: Context?): Bundle {
        if (context == null) return Bundle()
        return try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData ?: Bundle()
        } catch (e: PackageManager.NameNotFoundException) {
            // A failed package lookup does not fall back to a default like a missing Bundle does;
            // it reaches every caller of getMetaDataBoolean as an IllegalStateException.
            throw IllegalStateException("Failed to load meta-data, NameNotFound: " + e.message)
        }
    }

    fun isClassAvailable(className: String): Boolean {
        return try {
            Class.forName(className)
            true
        } catch (e: Exception) {
            LogHelper.logDebug(TAG, "Library ($className) not included")
            false
        }
    }

    /**
     * Fetches the meta-data again on each call; an absent key returns defaultValue.
     */
    fun getMetaDataBoolean(key: String, defaultValue: Boolean, application: Context): Boolean {
        return getMetaData(application).getBoolean(key, defaultValue)
    }
}
