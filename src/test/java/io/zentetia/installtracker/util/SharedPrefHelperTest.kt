/*
 * Checks SharedPrefHelper against the raw Zentetia preferences file: objects round-trip under a
 * PlanktonSDK_-prefixed key, and empty keys write nothing. A null string reads as the default.
 */
package io.zentetia.installtracker.util

import android.content.Context
import io.zentetia.installtracker.model.TrackerInstall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedPrefHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val file = app.getSharedPreferences("Zentetia", Context.MODE_PRIVATE)
    private val helper = SharedPrefHelper(app)

    @Test
    fun objectIsKeptUnderPrefixedKeyAndAbsentKeyGivesNull() {
        // The null fields show that the round trip keeps nulls as well as values.
        val install = TrackerInstall(null, "c1", null, "net", null, "Tracker")

        helper.putObject("trackerInstall", install)

        assertEquals(install, helper.getObject("trackerInstall", TrackerInstall::class.java))
        // The raw file holds the object as a string under the prefixed key.
        assertNotNull(file.getString("PlanktonSDK_trackerInstall", null))
        assertNull(helper.getObject("other", TrackerInstall::class.java))
    }

    @Test
    fun emptyKeyWritesNothingAndNullStringReadsAsDefault() {
        helper.putString("", "value")
        helper.putObject("", "value")
        assertTrue(file.all.isEmpty())

        helper.putString("key", "value")
        // After a null write, the read falls back to the passed default.
        helper.putString("key", null)
        assertEquals("default", helper.getString("key", "default"))
    }
}
