/*
 * Checks NetworkManager.subscribe's retry rule against a MockWebServer that answers only with
 * 500s: with retryCount 3 it sends three requests and calls onError once.
 */
package io.zentetia.installtracker.network

import io.zentetia.installtracker.bootstrap.RuntimeInfoManager
import io.zentetia.installtracker.idleMainLooperUntil
import io.zentetia.installtracker.model.TrackerInstall
import io.zentetia.installtracker.util.DeviceInfoHelper
import io.zentetia.installtracker.util.SharedPrefHelper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {
    private val server = MockWebServer()

    @After
    fun stopServer() {
        System.clearProperty("io.zentetia.installtracker.baseUrl")
        server.shutdown()
    }

    @Test
    fun subscribeTriesRetryCountTimesThenReportsTheErrorOnce() {
        // One more failure is queued than the attempts expected, so a fourth request would be
        // answered and would show up in requestCount.
        repeat(4) { server.enqueue(MockResponse().setResponseCode(500)) }
        System.setProperty("io.zentetia.installtracker.baseUrl", server.url("/").toString())
        val app = RuntimeEnvironment.getApplication()
        val runtimeInfoManager = RuntimeInfoManager(app, DeviceInfoHelper(app, SharedPrefHelper(app)))
        runtimeInfoManager.initialize {}
        // Waits until runtime info initialization finishes before building the NetworkManager from
        // it.
        assertTrue(idleMainLooperUntil { runtimeInfoManager.isInitialized() })
        val networkManager = NetworkManager(runtimeInfoManager)
        val errors = mutableListOf<Throwable>()

        networkManager.subscribe(
            networkManager.createService(InstallApi::class.java).fetchInstall(),
            object : Callback<TrackerInstall> {
                override fun onSuccess(value: TrackerInstall) = throw AssertionError("no success expected")
                override fun onError(throwable: Throwable) { errors += throwable }
            },
            retryCount = 3,
            retryDelay = 10
        )

        assertTrue(idleMainLooperUntil { errors.isNotEmpty() })
        // After the first error, watches 300 ms more; false means no second error and no fourth
        // request followed.
        assertFalse(idleMainLooperUntil(300) { errors.size > 1 || server.requestCount > 3 })
        // retryCount counts all attempts: 3 means three requests, not one request plus three
        // retries.
        assertEquals(3, server.requestCount)
        // The error reaches the callback only once.
        assertEquals(1, errors.size)
    }
}
