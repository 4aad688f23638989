/*
 * Abstract emitter step: subclasses advance by elapsed seconds and report finishing.
 */
package unnamed

abstract class EmitterModule {

    var callback: (() -> Unit)? = null

    abstract fun update(secondsDelta: Float)

    abstract val isFinished: Boolean

}
