package io.zentetia.installtracker.error

/**
 * Unchecked tracker exception carrying an error message.
 */
class TrackerRuntimeException(message: String) : RuntimeException(message)
