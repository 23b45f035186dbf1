/*
 * Wraps android.util.Log so a message is written only when the process-wide debug flag is on or
 * the call passes force=true. Every tag receives the same prefix. The flag starts off, and
 * enableDebugMode is the only shown way to change it; nothing turns it back off.
 */
package io.zentetia.installtracker.util

import android.util.Log

/**
 * Centralized logging helper for the tracker SDK.
 *
 * Provides prefixed debug/warning/error logs and a global debug toggle.
 */
object LogHelper {
    private const val TAG = "LogHelper"
    private const val DEBUG_PREFIX = "[plankton_debug]"

    private var debugEnabled = false

    @JvmStatic
    fun enableDebugMode() {
        this.debugEnabled = true
        // Runs after the flag is set, so this announcement passes the check itself.
        logDebug(TAG, "########## Debug mode enabled ##########")
    }

    @JvmStatic
    fun isDebugEnabled(): Boolean {
        return debugEnabled
    }

    @JvmStatic
    fun logError(tag: String?, message: String, tr: Throwable?, force: Boolean = false) {
        if (debugEnabled || force) {
            Log.e("$DEBUG_PREFIX$tag", message, tr)
        }
    }

    @JvmStatic
    fun logError(tag: String?, message: String, force: Boolean = false) {
        if (debugEnabled || force) {
            Log.e("$DEBUG_PREFIX$tag", message)
        }
    }

    @JvmStatic
    fun logDebug(tag: String?, message: String, force: Boolean = false) {
        if (debugEnabled || force) {
            Log.d("$DEBUG_PREFIX$tag", message)
        }
    }

    @JvmStatic
    fun logWarning(tag: String?, message: String, force: Boolean = false) {
        if (debugEnabled || force) {
            Log.w("$DEBUG_PREFIX$tag", message)
        }
    }
}
