/*
 * Fetches the install attribution through NetworkManager.subscribe on InstallApi.fetchInstall and
 * stores the parsed TrackerInstall with SharedPrefHelper. The object stored under the
 * trackerInstall key is the only state, and start checks for it first. A failed fetch stores
 * nothing, so a later start asks again.
 */
package io.zentetia.installtracker.bootstrap

import io.zentetia.installtracker.model.TrackerInstall
import io.zentetia.installtracker.network.Callback
import io.zentetia.installtracker.network.InstallApi
import io.zentetia.installtracker.network.NetworkManager
import io.zentetia.installtracker.util.LogHelper
import io.zentetia.installtracker.util.SharedPrefHelper

/**
 * Asks the tracker service for the install's attribution once and keeps the answer in the
 * preferences; a start with an attribution already kept asks no more.
 */
internal class InstallSession(
    private val networkManager: NetworkManager,
    private val sharedPrefHelper: SharedPrefHelper,
) {
    companion object {
        private const val TAG = "InstallSession"
        private const val TRACKER_INSTALL_KEY = "trackerInstall"
    }

    fun start() {
        // Only a non-null read of a stored object stops the fetch; an earlier error left none, so
        // this start requests again.
        if (sharedPrefHelper.getObject(TRACKER_INSTALL_KEY, TrackerInstall::class.java) != null) {
            LogHelper.logDebug(TAG, "Install attribution already kept.")
            return
        }

        LogHelper.logDebug(TAG, "Fetching install attribution...")
        networkManager.subscribe(
            networkManager.createService(InstallApi::class.java).fetchInstall(),
            object : Callback<TrackerInstall> {
                override fun onSuccess(value: TrackerInstall) {
                    LogHelper.logDebug(TAG, "Install attribution is: $value")
                    // Stored only on success; this write is what makes later starts return early.
                    sharedPrefHelper.putObject(TRACKER_INSTALL_KEY, value)
                }

                override fun onError(throwable: Throwable) {
                    LogHelper.logError(TAG, "Failed to fetch install attribution", throwable)
                }
            }
        )
    }
}
