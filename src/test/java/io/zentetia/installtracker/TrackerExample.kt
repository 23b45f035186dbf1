package io.zentetia.installtracker

import io.zentetia.installtracker.bootstrap.TrackerInitializer
import io.zentetia.installtracker.model.TrackerInstall
import io.zentetia.installtracker.util.LogHelper
import io.zentetia.installtracker.util.SharedPrefHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * The example: does what a host app does, against the tracker service that the system property
 * io.zentetia.installtracker.baseUrl names, and prints what the SDK kept (see README). Its name
 * keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
class TrackerExample {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // Sends the log lines to the console so the SDK's debug output shows.
        ShadowLog.stream = System.out
        // Must come before initialize, or the SDK's debug lines are hidden.
        LogHelper.enableDebugMode()

        TrackerInitializer().initialize(app)

        val prefs = SharedPrefHelper(app)
        // The lines below print whether or not the wait succeeded; with no answer in 10 seconds
        // the attribution prints as null.
        idleMainLooperUntil(10_000) { prefs.getObject("trackerInstall", TrackerInstall::class.java) != null }
        println("Kept attribution: " + prefs.getObject("trackerInstall", TrackerInstall::class.java))
        println("Install id: " + prefs.getString("appInstallId"))
    }
}
