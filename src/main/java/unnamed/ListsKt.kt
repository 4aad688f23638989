package unnamed

/**
 * Returns an empty read-only list.
 */
public fun <T> emptyList(): List<T> = kotlin.collections.emptyList()

/** Throws when an index overflows [Int.MAX_VALUE]. */
@PublishedApi
internal fun throwIndexOverflow(): Nothing {
    // Nothing lets callers use this in expression position without a dummy value.
    throw ArithmeticException("Index overflow has happened.")
}

/**
 * Returns a new read-only list of given elements.
 */
public fun <T> listOf(vararg elements: T): List<T> =
        if (elements.size > 0) elements.asList() else emptyList()
