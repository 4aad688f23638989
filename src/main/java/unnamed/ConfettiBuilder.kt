package unnamed

import android.graphics.Color
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.ParticleSystem
import nl.dionsegijn.konfetti.emitters.Emitter
import nl.dionsegijn.konfetti.emitters.StreamEmitter
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class ConfettiBuilder(val konfettiView: KonfettiView) {

    /** The library's particle system; position, velocity and particle settings go to it. */
    val particleSystem = ParticleSystem(konfettiView)
    var colors = intArrayOf(Color.RED)
    var sizes = arrayOf<Size>(Size(16))
    var shapes = arrayOf<Shape>(Shape.RECT)

    /** Set by setInfinite: burst then streams until stopped. */
    var isInfinite = false

    fun setPosition(minX: Float, maxX: Float?, minY: Float, maxY: Float?): ConfettiBuilder {
        particleSystem.setPosition(minX, maxX, minY, maxY)
        return this
    }


    /**
     * Reading isRunning before launch or burst runs throws UninitializedPropertyAccessException.
     */
    val isRunning: Boolean
        get() = !particleSystem.doneEmitting()

    fun start() {
        konfettiView.start(particleSystem)
    }


    fun setColors(colors: List<Int>): ConfettiBuilder {
        this.colors = colors.toIntArray()
        return this
    }

    fun setDirection(minAngleDegrees: Double, maxAngleDegrees: Double): ConfettiBuilder {
        // Angles are given in degrees; the particle system stores them in radians.
        particleSystem.setDirection(minAngleDegrees, maxAngleDegrees)
        return this
    }


    fun setSpeed(minSpeed: Float, maxSpeed: Float): ConfettiBuilder {
        particleSystem.setSpeed(minSpeed, maxSpeed)
        return this
    }

    fun setInfinite(isInfinite: Boolean): ConfettiBuilder {
        this.isInfinite = isInfinite
        return this
    }

    fun setDuration(duration: Long): ConfettiBuilder {
        particleSystem.setTimeToLive(duration)
        return this
    }

    /**
     * Each call makes a fresh Emitter and replaces the render system, so isRunning then reflects
     * only the latest burst.
     */
    fun burst(particlesPerSecond: Int, duration: Long) {
        val emitter = StreamEmitter().build(particlesPerSecond, if (isInfinite) StreamEmitter.INDEFINITE else duration)
        launch(emitter)
    }


    fun launch(emitter: Emitter) {
        // The current sizes, shapes and colors are handed over here, and the particle system
        // captures its settings when it starts. Setters must run before launch to take effect on
        // this run.
        particleSystem.addColors(*colors).addSizes(*sizes).addShapes(*shapes)
        // emitter() builds the render system and starts it on the view.
        particleSystem.emitter(emitter)
    }

    fun setSizes(vararg sizes: Size): ConfettiBuilder {
        this.sizes = sizes.filterIsInstance<Size>().toTypedArray()
        return this
    }

    fun setShapes(vararg shapes: Shape): ConfettiBuilder {
        this.shapes = shapes.filterIsInstance<Shape>().toTypedArray()
        return this
    }

}
