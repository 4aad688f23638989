package unnamed

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Base class for lambdas; renders itself through reflection in [toString].
 */
public abstract class AbstractLambda<out R>(override val arity: Int) : FunctionBase<R>, Serializable {
    /**
     * Delegates to Kotlin reflection so the text shows the lambda's signature.
     */
    override fun toString(): String = Reflection.renderLambdaToString(this)
}
