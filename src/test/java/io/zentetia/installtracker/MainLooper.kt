package io.zentetia.installtracker

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Idles the main looper, where the SDK's results arrive, until the condition holds or the time is
 * up; tells whether it held.
 */
fun idleMainLooperUntil(timeoutMillis: Long = 5000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        // Results posted to the main looper run only when it is idled here.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        // Gives background threads, such as network calls, time to post their results.
        Thread.sleep(20)
    }
    return false
}
