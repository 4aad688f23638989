package unnamed

/**
 * Sorts the list in-place according to order of its elements.
 *
 * All elements in the list must implement the [Comparable] interface.
 */
public fun <T : Comparable<T>> MutableList<T>.sort(): Unit {
    // Zero- or one-element lists are already sorted, so the library call is skipped.
    if (size > 1) java.util.Collections.sort(this)
}
