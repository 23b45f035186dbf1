/*
 * Declares a Retrofit GET endpoint that returns the install record as an RxJava Observable of
 * TrackerInstall.
 */
package io.zentetia.installtracker.network

import io.zentetia.installtracker.model.TrackerInstall
import io.reactivex.Observable
import retrofit2.http.GET

interface InstallApi {

    @GET(INSTALL_PATH)
    fun fetchInstall(): Observable<TrackerInstall>

    companion object {
        private const val INSTALL_PATH = "/open/tracker/install"
    }
}
