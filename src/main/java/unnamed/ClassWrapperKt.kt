package unnamed

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass
import java.lang.Boolean as JavaBoolean
import java.lang.Character as JavaCharacter
import java.lang.Byte as JavaByte
import java.lang.Short as JavaShort
import java.lang.Integer as JavaInteger
import java.lang.Float as JavaFloat
import java.lang.Long as JavaLong
import java.lang.Double as JavaDouble
import java.lang.Void as JavaVoid

/**
 * Returns the Java wrapper class for the specified primitive Kotlin class, or the class itself if it is not primitive.
 * E.g. `java.lang.Integer` for `Int::class`.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() = when ((this as ClassReference).jClass) {
        // Example: Int::class maps to java.lang.Integer. A non-primitive class such as
        // String::class is returned unchanged. The receiver must be a ClassReference, or the cast
        // throws ClassCastException. Inside this getter a bare `java` would mean this.java, so the
        // java.lang classes are imported under aliases.
        JavaBoolean.TYPE -> JavaBoolean::class.java
        JavaCharacter.TYPE -> JavaCharacter::class.java
        JavaByte.TYPE -> JavaByte::class.java
        JavaShort.TYPE -> JavaShort::class.java
        JavaInteger.TYPE -> JavaInteger::class.java
        JavaFloat.TYPE -> JavaFloat::class.java
        JavaLong.TYPE -> JavaLong::class.java
        JavaDouble.TYPE -> JavaDouble::class.java
        JavaVoid.TYPE -> JavaVoid::class.java
        else -> (this as ClassReference).jClass as Class<T>
    } as Class<T>
