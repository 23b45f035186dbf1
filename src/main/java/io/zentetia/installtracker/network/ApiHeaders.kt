/*
 * Gathers the HTTP header names for the tracker's requests as compile-time constants, plus an
 * array that groups most of them.
 */
package io.zentetia.installtracker.network

object ApiHeaders {

    const val APP_INSTALL_ID = "X-AppInstallId"
    const val API_KEY = "X-ApiKey"
    const val PLAY_ID = "X-PlayId"
    const val DEVICE_INFO = "X-DeviceInfo"
    const val DATA_VERSION = "X-DataVersion"
    const val DIGITAL_SIGN = "DigitalSign"
    const val TIME = "Time"
    const val SDK_VERSION = "X-SdkVersion"
    const val AUTHORIZATION = "Authorization"


    @JvmStatic
    val HEADER_NAMES: Array<String> = arrayOf(
        APP_INSTALL_ID,
        API_KEY,
        PLAY_ID,
        DEVICE_INFO,
        DATA_VERSION,
        AUTHORIZATION,
        SDK_VERSION,
        TIME,
    )
}
