/*
 * Checks LogHelper's gating through Robolectric's ShadowLog: before debug mode only forced
 * messages are written, and after it every level is. Each entry is written under the tag with the
 * [plankton_debug] prefix.
 */
package io.zentetia.installtracker.util

import android.util.Log
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LogHelperTest {

    @After
    fun disableDebugMode() {
        // The flag is global and has no off switch: turn it off again for the other tests.
        LogHelper::class.java.getDeclaredField("debugEnabled")
            .apply { isAccessible = true }
            .setBoolean(null, false)
    }

    /**
     * Keeps only this test's entries, as level and tag pairs, so logs from other code don't affect
     * the comparison.
     */
    private fun logs() = ShadowLog.getLogs().filter { it.tag.endsWith("Test") }.map { it.type to it.tag }

    @Test
    fun logsOnlyWhenForcedUntilDebugModeIsEnabled() {
        LogHelper.logDebug("Test", "hidden")
        LogHelper.logWarning("Test", "hidden")
        LogHelper.logError("Test", "hidden")
        LogHelper.logError("Test", "forced", force = true)
        // The three unforced calls wrote nothing; only the forced error appears, at ERROR level.
        assertEquals(listOf(Log.ERROR to "[plankton_debug]Test"), logs())

        ShadowLog.clear()
        LogHelper.enableDebugMode()
        LogHelper.logDebug("Test", "shown")
        LogHelper.logWarning("Test", "shown")
        // The throwable overload also logs at ERROR.
        LogHelper.logError("Test", "shown", RuntimeException())
        assertEquals(
            listOf(Log.DEBUG, Log.WARN, Log.ERROR).map { it to "[plankton_debug]Test" },
            logs()
        )
    }
}
