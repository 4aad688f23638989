package unnamed

import android.graphics.Color
import java.util.Random
import nl.dionsegijn.konfetti.KonfettiView

class ConfettiBuilder(val konfettiView: KonfettiView) {

    val random = Random()

    var position: PositionGenerator = PositionGenerator(random)
    var velocity: VelocityGenerator = VelocityGenerator(random)
    var colors = intArrayOf(Color.RED)
    var sizes = arrayOf<Size>(Size(16))
    var shapes = arrayOf<Shape>(Shape.RECT)

    /**
     * Unset until launch or burst runs. Reading isRunning before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var renderSystem: RenderSystem

    var emitterConfig = EmitterConfig()

    fun setPosition(minX: Float, maxX: Float?, minY: Float, maxY: Float?): ConfettiBuilder {
        position.setX(minX, maxX)
        position.setY(minY, maxY)
        return this
    }


    val isRunning: Boolean
        get() = renderSystem.isRunning

    fun start() {
        konfettiView.a(this)
    }


    fun setColors(colors: List<Int>): ConfettiBuilder {
        this.colors = colors.toIntArray()
        return this
    }

    fun setDirection(minAngleDegrees: Double, maxAngleDegrees: Double): ConfettiBuilder {
        // Angles are given in degrees and stored in radians: 90.0 becomes about 1.5708.
        velocity.setMinAngle(Math.toRadians(minAngleDegrees))
        velocity.setMaxAngle(Math.toRadians(maxAngleDegrees))
        return this
    }


    fun setSpeed(minSpeed: Float, maxSpeed: Float): ConfettiBuilder {
        velocity.setMinSpeed(minSpeed)
        velocity.setMaxSpeed(maxSpeed)
        return this
    }

    fun setInfinite(isInfinite: Boolean): ConfettiBuilder {
        emitterConfig.setInfinite(isInfinite)
        return this
    }

    fun setDuration(duration: Long): ConfettiBuilder {
        emitterConfig.setDuration(duration)
        return this
    }

    /**
     * Each call makes a fresh Emitter and replaces renderSystem, so isRunning then reflects only
     * the latest burst.
     */
    fun burst(particlesPerSecond: Int, duration: Long) {
        val emitter = Emitter()
        emitter.configure(particlesPerSecond, duration)
        launch(emitter)
    }


    fun launch(iModule: EmitterModule) {
        // The current position, velocity, sizes, shapes, colors and emitterConfig are captured
        // here. Setters must run before launch to take effect on this run.
        renderSystem = RenderSystem(
                position, velocity, sizes, shapes, colors, emitterConfig, iModule
        )
        start()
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
