package unnamed

/** Calculates the remainder of dividing [a] by [b] inferring the sign from [b]. */
fun mod(`a`: Int, `b`: Int): Int {
    // Example: mod(-7, 3) takes -7 % 3 = -1 and adds 3, giving 2.
    val mod = `a` % `b`
    return if (mod >= 0) mod else mod + `b`
}

/** Calculates the difference of [a] and [b] modulo [c]. */
fun getModularDifference(`a`: Int, `b`: Int, `c`: Int): Int {
    // Example: getModularDifference(10, 1, 4) = mod(2 - 1, 4) = 1.
    val res = mod(`a`, `c`) - mod(`b`, `c`)
    return mod(res, `c`)
}

/**
 * Example: start 1, end 10, step 4 gives 10 - 1 = 9, the last of 1, 5, 9. A zero step throws.
 */
inline fun getProgressionLastElement(start: Int, end: Int, step: Int): Int =
        if (step > 0) {
            if (start >= end) end else end - getModularDifference(end, start, step)
        } else if (step < 0) {
            if (start <= end) end else end + getModularDifference(start, end, -step)
        } else {
            throw IllegalArgumentException("Step is zero.")
        }
