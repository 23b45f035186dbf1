/*
 * Tests that DeviceInfoHelper keeps its ids in preferences rather than in the instance. It also
 * tests that, when an ad id is already kept, init runs its ad id lookup off the calling thread.
 */
package io.zentetia.installtracker.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DeviceInfoHelperTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun newHelper() = DeviceInfoHelper(app, SharedPrefHelper(app))

    @Test
    fun idsOutliveTheHelperAndNullClearsThem() {
        newHelper().apply {
            adId = "ad"
            deviceId = "device"
            appInstallId = "install"
            appMetricaId = "metrica"
        }

        // A new helper over a new SharedPrefHelper reads back all four values, so they live in the
        // preferences file.
        val later = newHelper()
        assertEquals(listOf("ad", "device", "install", "metrica"),
            listOf(later.adId, later.deviceId, later.appInstallId, later.appMetricaId))

        later.deviceId = null
        // Setting null clears the kept value for later helpers too.
        assertNull(newHelper().deviceId)
    }

    @Test
    fun initLooksTheAdIdUpAgainWhenOneIsKept() {
        // Keeping an ad id first steers init onto its lookup path.
        newHelper().adId = "kept on an earlier launch"
        val doneOn = CompletableFuture<Thread>()

        newHelper().init { doneOn.complete(Thread.currentThread()) }

        // The lookup runs on a thread of its own; a skipped lookup calls back on this one.
        assertNotEquals(Thread.currentThread(), doneOn.get(5, TimeUnit.SECONDS))
    }
}
