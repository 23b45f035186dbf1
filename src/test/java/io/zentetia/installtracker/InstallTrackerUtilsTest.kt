/*
 * Robolectric tests of InstallTrackerUtils' manifest meta-data flag lookup and its check for a
 * class on the class path.
 */
package io.zentetia.installtracker

import android.os.Bundle
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstallTrackerUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun metaDataBooleanFallsBackToDefaultOnlyWhenAbsent() {
        // No meta-data is set yet, so the passed default, true, comes back.
        assertTrue(InstallTrackerUtils.getMetaDataBoolean("io.zentetia.flag", true, app))

        // Puts the flag into the package info that the shadow package manager returns, so the next
        // read finds it; the default false shows that the stored true wins.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData = Bundle().apply { putBoolean("io.zentetia.flag", true) }
        assertTrue(InstallTrackerUtils.getMetaDataBoolean("io.zentetia.flag", false, app))
    }

    @Test
    fun classAvailabilityFollowsTheClassPath() {
        assertTrue(InstallTrackerUtils.isClassAvailable("io.zentetia.installtracker.InstallTrackerUtils"))
        assertFalse(InstallTrackerUtils.isClassAvailable("io.zentetia.installtracker.Absent"))
    }
}
