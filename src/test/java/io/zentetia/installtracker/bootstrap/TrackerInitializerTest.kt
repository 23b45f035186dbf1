/*
 * Runs TrackerInitializer against a MockWebServer whose address reaches the SDK through the
 * io.zentetia.installtracker.baseUrl system property. Each test queues answers and initializes,
 * then idles the main looper until an attribution is kept or time runs out. It then checks the
 * recorded requests and their headers.
 */
package io.zentetia.installtracker.bootstrap

import com.google.gson.JsonParser
import io.zentetia.installtracker.idleMainLooperUntil
import io.zentetia.installtracker.model.TrackerInstall
import io.zentetia.installtracker.util.SharedPrefHelper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TrackerInitializerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun startServer() {
        server.start()
        // Set before any initialize so that the SDK calls the mock server; stopServer clears it so
        // later tests in the same JVM don't inherit it.
        System.setProperty("io.zentetia.installtracker.baseUrl", server.url("/").toString())
    }

    @After
    fun stopServer() {
        System.clearProperty("io.zentetia.installtracker.baseUrl")
        server.shutdown()
    }

    private fun keptInstall() =
        SharedPrefHelper(app).getObject("trackerInstall", TrackerInstall::class.java)

    @Test
    fun startKeepsTheServedAttribution() {
        server.enqueue(MockResponse().setBody(
            """{"campaignName":"Spring","campaignId":"c1","remoteCampaignId":"r1",""" +
                """"adNetwork":"net","creativeName":"banner","trackerName":"Tracker"}"""
        ))

        TrackerInitializer().initialize(app)

        assertTrue(idleMainLooperUntil { keptInstall() != null })
        assertEquals(TrackerInstall("Spring", "c1", "r1", "net", "banner", "Tracker"), keptInstall())
        val request = server.takeRequest()
        assertEquals("/open/tracker/install", request.path)
        // The header carries the same install id that the SDK keeps under appInstallId.
        assertEquals(SharedPrefHelper(app).getString("appInstallId"), request.getHeader("X-AppInstallId"))
        val deviceInfo = JsonParser.parseString(request.getHeader("X-DeviceInfo")).asJsonObject
        assertEquals("io.zentetia.installtracker", deviceInfo["packageName"].asString)
        assertEquals("1.0", deviceInfo["gameVersion"].asString)
        assertEquals("1.0", request.getHeader("X-SdkVersion"))
        // Only presence is checked, since the value is the current clock in milliseconds.
        assertNotNull(request.getHeader("Time"))
    }

    @Test
    fun errorKeepsNothingAndKeptAttributionAsksNoMore() {
        // The first start meets the 500; the organic body waits for the second start.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("""{"trackerName":"Organic"}"""))

        TrackerInitializer().initialize(app)
        val failed = server.takeRequest(5, TimeUnit.SECONDS)!!
        // Expected false: within 500 ms nothing is kept after the error.
        assertFalse(idleMainLooperUntil(500) { keptInstall() != null })

        TrackerInitializer().initialize(app)
        assertTrue(idleMainLooperUntil { keptInstall() != null })
        val served = server.takeRequest()
        assertNotNull(failed.getHeader("X-AppInstallId"))
        // Both starts send the same non-null install id, so it is kept across initializations.
        assertEquals(failed.getHeader("X-AppInstallId"), served.getHeader("X-AppInstallId"))

        TrackerInitializer().initialize(app)
        // With an attribution kept, a third start sends no request, and takeRequest gives null
        // after 500 ms.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS))
    }
}
