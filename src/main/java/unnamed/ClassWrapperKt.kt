package unnamed

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

/**
 * Returns the Java wrapper class for the specified primitive Kotlin class, or the class itself if it is not primitive.
 * E.g. `java.lang.Integer` for `Int::class`.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() = when ((this as ClassReference).jClass) {
        // Example: Int::class maps to java.lang.Integer. A non-primitive class such as
        // String::class is returned unchanged. The receiver must be a ClassReference, or the cast
        // throws ClassCastException.
        java.lang.Boolean.TYPE -> java.lang.Boolean::class.java
        java.lang.Character.TYPE -> java.lang.Character::class.java
        java.lang.Byte.TYPE -> java.lang.Byte::class.java
        java.lang.Short.TYPE -> java.lang.Short::class.java
        java.lang.Integer.TYPE -> java.lang.Integer::class.java
        java.lang.Float.TYPE -> java.lang.Float::class.java
        java.lang.Long.TYPE -> java.lang.Long::class.java
        java.lang.Double.TYPE -> java.lang.Double::class.java
        java.lang.Void.TYPE -> java.lang.Void::class.java
        else -> return (this as ClassReference).jClass as Class<T>
    } as Class<T>
