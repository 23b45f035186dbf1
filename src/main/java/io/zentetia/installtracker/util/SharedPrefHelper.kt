package io.zentetia.installtracker.util

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson

/**
 * Wrapper around the app shared preferences with lightweight helpers.
 *
 * Provides getter/putter utilities with a Plankton-specific prefix and
 * convenience methods for persisting strings and JSON-serializable objects.
 */
class SharedPrefHelper(context: Context) {
    companion object {
        private const val PREFIX = "PlanktonSDK_"
    }

    /**
     * Every helper instance shares the "Zentetia" file; the key prefix keeps these entries apart
     * from other keys stored there.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("Zentetia", Context.MODE_PRIVATE)

    private fun prefixKey(key: String): String = "${PREFIX}${key}"

    fun getString(key: String, defaultValue: String? = null): String? {
        return prefs.getString(prefixKey(key), defaultValue)
    }

    /**
     * Returns null when the key is absent; parse failures from Gson are not caught here.
     */
    fun <T> getObject(key: String, clazz: Class<T>): T? {
        val json = prefs.getString(prefixKey(key), null)
        return if (json != null) {
            Gson().fromJson(json, clazz)
        } else {
            null
        }
    }

    fun <T> putObject(key: String, value: T) {
        // An empty key is silently ignored, so nothing is written and no error is raised.
        if (key.isNotEmpty()) {
            prefs.edit {
                val json = Gson().toJson(value)
                putString(prefixKey(key), json)
            }
        }
    }

    /**
     * Passing null for value stores a null string, which getString then reports as the default value.
     */
    fun putString(key: String, value: String?) {
        if (key.isNotEmpty()) {
            prefs.edit {
                putString(prefixKey(key), value)
            }
        }
    }

}
