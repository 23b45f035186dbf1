package io.zentetia.installtracker.error

/**
 * Tracker exception carrying an error message.
 */
class TrackerException(message: String) : Exception(message)
