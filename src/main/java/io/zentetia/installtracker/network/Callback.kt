/*
 * Receives the outcome of an asynchronous call as either a success value or a throwable.
 */
package io.zentetia.installtracker.network

interface Callback<T> {
    fun onSuccess(value: T)
    fun onError(throwable: Throwable)
}
