package io.zentetia.installtracker.bootstrap

import android.content.Context
import io.zentetia.installtracker.network.NetworkManager
import io.zentetia.installtracker.util.DeviceInfoHelper
import io.zentetia.installtracker.util.SharedPrefHelper

/**
 * Entry point that sets up the tracker runtime and session pipeline.
 *
 * Creates the required collaborators (RuntimeInfoManager, NetworkManager,
 * InstallSession) and kicks off initialization.
 */
class TrackerInitializer {
    /**
     * Must be called once per process: a second call builds fresh collaborators and starts another
     * session.
     */
    fun initialize(context: Context) {
        val sharedPrefHelper = SharedPrefHelper(context)
        val deviceInfoHelper = DeviceInfoHelper(context, sharedPrefHelper)
        val runtimeInfoManager = RuntimeInfoManager(context, deviceInfoHelper)
        val networkManager = NetworkManager(runtimeInfoManager)
        val installSession = InstallSession(networkManager, sharedPrefHelper)

        // The session starts only after device info is collected, possibly on a background thread.
        runtimeInfoManager.initialize(callback = {
            installSession.start()
        })
    }
}
