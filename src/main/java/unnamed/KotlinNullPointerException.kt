package unnamed

/**
 * Thrown on an attempt to use a `null` value where it's prohibited.
 */
public open class KotlinNullPointerException() : NullPointerException()
