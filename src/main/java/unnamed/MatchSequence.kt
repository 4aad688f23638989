/*
 * Lazily splits input into the ranges that lie between matches, where nextMatch returns a match's
 * start and length, or null when none is left; the last range runs to the end of input. With a
 * comma matcher, "a,b" yields 0..0 then 2..2.
 */
package unnamed

class MatchSequence(
        private val input: CharSequence,
        private val startIndex: Int,
        private val limit: Int,
        private val nextMatch: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {

    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var nextItem: IntRange? = null
        var counter = 0
        var nextSearchIndex: Int = startIndex.coerceIn(0, input.length)
        var nextStartIndex: Int = nextSearchIndex

        private fun calcNext() {
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
            } else {
                // Counting happens only when limit is positive: once limit ranges are reached, the
                // rest of input becomes the last range, so limit 1 yields the whole input. A
                // search index past the end, left by a trailing empty match, also ends the split.
                if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
                    nextItem = IntRange(nextStartIndex, input.lastIndex)
                    nextSearchIndex = -1
                } else {
                    // Turn the (index, length) match into the matched range
                    val match = nextMatch(input, nextSearchIndex)?.let {
                        it.first..(it.first + it.second - 1) to it.second
                    }
                    if (match == null) {
                        nextItem = IntRange(nextStartIndex, input.lastIndex)
                        nextSearchIndex = -1
                    } else {
                        val (range, length) = match
                        nextItem = nextStartIndex until range.first
                        nextStartIndex = range.last + 1
                        // An empty match moves the search one character further, so the same
                        // position is not matched again forever.
                        nextSearchIndex = range.last + 1 + if (length == 0) 1 else 0
                    }
                }
                nextState = 1
            }
        }

        override fun hasNext(): Boolean {
            // Repeated hasNext calls reuse the item already computed; only next clears it.
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }

        override fun next(): IntRange {
            if (nextState == -1)
                calcNext()
            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem as IntRange
            nextItem = null
            nextState = -1
            return result
        }

    }
}
