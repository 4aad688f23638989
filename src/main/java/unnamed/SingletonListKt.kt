package unnamed

import java.util.Collections

/**
 * Returns a list containing only the specified object.
 */
public fun <T> listOf(element: T): List<T> = Collections.singletonList(element)
