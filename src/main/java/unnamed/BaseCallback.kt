package unnamed

/**
 * Marker for callbacks; ResultCallback extends it.
 */
interface BaseCallback
