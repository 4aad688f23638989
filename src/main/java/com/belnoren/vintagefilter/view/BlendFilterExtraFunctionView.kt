/*
 * Provides the extra-settings panel for a blend-style filter: rotate and flip buttons, hue and
 * intensity seek bars, and a button that cycles the variant of the active filter. Every action
 * reads the filter effect, the active FilterTarget and the GL surface view from the delegate at
 * the moment it runs, then pushes the change into the effect and the surface. Rotation and flip
 * state live in this view and are passed whole to setTransform on each change. Call updateControls
 * after setting the delegate so the controls and sliders match the current filter and the panel is
 * shown.
 */
package com.belnoren.vintagefilter.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belnoren.vintagefilter.R
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.IndicatorStayLayout
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import org.wysaid.view.CameraGLSurfaceViewWithFrameRender
import org.wysaid.view.ImageGLSurfaceView
import unnamed.DensityUtil
import unnamed.FilterEffect
import unnamed.FilterParams
import unnamed.FilterTarget
import unnamed.ViewHelper

class BlendFilterExtraFunctionView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflateLayout(R.layout.view_blendfilter_extrasetting)
    }

    /**
     * Used for XML inflation; it passes defStyleAttr 0 and inflates the same layout as the
     * code-only constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        inflateLayout(R.layout.view_blendfilter_extrasetting)
    }

    /**
     * While this is null, the apply methods return early, the variant button only prints the
     * caught exception, and updateControls skips syncing but still shows the panel.
     */
    var delegate: FilterDelegate? = null

    /**
     * Inflates resId into this view with attachToRoot true, so the ids below resolve through this
     * view's own findViewById, then wires every listener; each constructor calls it once.
     */
    fun inflateLayout(resId: Int) {
        val inflater =
            this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(resId, this, true)
        findViewById<ImageView>(R.id.rotateleftbutton).setOnClickListener(
            View.OnClickListener {
                // Rotating left adds 90 and wraps with %, so 270 + 90 becomes 0.
                curDegree += 90
                curDegree %= 360
                applyTransform()
            }
        )
        findViewById<ImageView>(R.id.rotaterightbutton).setOnClickListener(
            View.OnClickListener {
                // Kotlin's % keeps the dividend's sign, so rotating right from 0 gives -90 rather
                // than 270; curDegree therefore ranges over -270..270, and setTransform receives
                // the signed value.
                curDegree -= 90
                curDegree %= 360
                applyTransform()
            }
        )
        findViewById<ImageView>(R.id.fliphorzionbutton).setOnClickListener(
            View.OnClickListener {
                // Negates the X scale, so two presses bring it back to 1.
                curScaleX *= -1
                curScaleY *= 1
                applyTransform()
            }
        )
        findViewById<ImageView>(R.id.flipverticalbutton).setOnClickListener(
            View.OnClickListener {
                // The vertical flip negates only the Y scale, and setTransform receives it
                // together with the current rotation.
                curScaleX *= 1
                curScaleY *= -1
                applyTransform()
            }
        )
        findViewById<ImageView>(R.id.completebutton).setOnClickListener(
            View.OnClickListener {
                // Hiding the panel leaves curDegree, the scales and the filter settings as they
                // are, so reopening continues from them.
                ViewHelper.hideView(this@BlendFilterExtraFunctionView, 0)
            }
        )

        // Both seek bars span 0..100; applyHue and applyIntensity rescale this range, and
        // updateControls maps stored values back into it.
        findViewById<IndicatorSeekBar>(R.id.hueSeekBar).max = 100F
        findViewById<IndicatorSeekBar>(R.id.hueSeekBar).min = 0F

        findViewById<IndicatorSeekBar>(R.id.hueSeekBar)
            .setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {

                // Each progress change while seeking goes straight to the filter; the touch start
                // and stop callbacks do nothing.
                applyHue(seekParams!!.progress)

            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {

            }
        });

        findViewById<IndicatorSeekBar>(R.id.intensitySeekBar).max = 100F
        findViewById<IndicatorSeekBar>(R.id.intensitySeekBar).min = 0F

        findViewById<IndicatorSeekBar>(R.id.intensitySeekBar)
            .setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {

                applyIntensity(seekParams!!.progress)

            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {

            }
        });

        // Cycles to the next variant of the current filter type and re-applies the config
        findViewById<TextView>(R.id.masktypebutton).setOnClickListener(
            View.OnClickListener {
                try {
                    // The delegate is dereferenced with !!, so with no delegate the
                    // NullPointerException lands in the catch below and is only printed.
                    val dl = delegate
                    val filter = dl!!.getFilterEffect()
                    val surfaceView = dl!!.getSurfaceView()
                    val filterType = dl!!.getFilterType()
                    // Only these five targets have variants to cycle; for any other target the
                    // filter is left unchanged, but its config is still rebuilt and reapplied.
                    if (filterType == FilterTarget.MASKILTER) {
                        filter.nextMaskFilter()
                        findViewById<TextView>(R.id.masktypebutton).text = filter.maskFilterName()
                    } else if (filterType == FilterTarget.VIGNETTE) {
                        filter.nextVignette()
                        findViewById<TextView>(R.id.masktypebutton).text = filter.vignetteName()
                    } else if (filterType == FilterTarget.LightLeak) {
                        filter.nextLightLeak()
                        findViewById<TextView>(R.id.masktypebutton).text = filter.lightLeakName()

                    } else if (filterType == FilterTarget.ColorBlend) {
                        filter.nextColorBlend()
                        findViewById<TextView>(R.id.masktypebutton).text = filter.colorBlendName()
                    } else if (filterType == FilterTarget.Gradient) {
                        filter.nextGradient()
                        findViewById<TextView>(R.id.masktypebutton).text = filter.gradientName()
                    }
                    // The full config from buildConfig replaces the surface's filter; only the two
                    // listed surface classes are updated, and any other GLSurfaceView is skipped.
                    if (surfaceView is ImageGLSurfaceView) {
                        surfaceView!!.setFilterWithConfig(filter!!.buildConfig())
                    } else if (surfaceView is CameraGLSurfaceViewWithFrameRender) {
                        surfaceView!!.setFilterWithConfig(filter!!.buildConfig())
                    }


                } catch (e: Throwable) {
                    e.printStackTrace()
                }


            }
        )
    }

    fun applyTransform() {
        try {
            // Returns quietly without a delegate; the whole accumulated rotation and scales are
            // sent each time, not the single step, so the filter receives the absolute state
            // rather than a delta.
            val dl = delegate ?: return
            val filter = dl!!.getFilterEffect()
            val surfaceView = dl!!.getSurfaceView()
            val filterType = dl!!.getFilterType()
            filter!!.setTransform(curDegree, curScaleX, curScaleY, filterType, surfaceView!!)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    fun applyIntensity(intensity: Int) {
        try {
            val dl = delegate ?: return
            val filter = dl!!.getFilterEffect()
            val surfaceView = dl!!.getSurfaceView()
            val filterType = dl!!.getFilterType()
            // Converts slider progress to a 0..1 fraction, e.g. 40 becomes 0.4; image and camera
            // surfaces use separate setters, and other surface types are ignored.
            if (surfaceView is ImageGLSurfaceView) {
                filter!!.setImageIntensity(intensity / 100f, filterType, surfaceView!!)
            } else if (surfaceView is CameraGLSurfaceViewWithFrameRender) {
                filter!!.setCameraIntensity(intensity / 100f, filterType, surfaceView!!)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    fun applyHue(hue: Int) {
        try {
            val dl = delegate ?: return
            val filter = dl!!.getFilterEffect()
            val surfaceView = dl!!.getSurfaceView()
            val filterType = dl!!.getFilterType()
            // Seek bar runs 0..100, the filter takes the value scaled by 10
            filter!!.setHue(hue * 10, filterType, surfaceView!!)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Transform state shared by the rotate and flip handlers; nothing here resets it, so it
     * carries over when the filter type changes.
     */
    var curDegree = 0
    var curScaleX = 1f
    var curScaleY = 1f

    // Shows the controls that apply to the current filter type and syncs the seek bars
    fun updateControls() {
        try {
            val dl = delegate
            if (dl != null) {
                val filter = dl!!.getFilterEffect()
                val filterType = dl!!.getFilterType()
                val fp = filter!!.getParams(filterType)
                // LightLeak, Gradient, mask and vignette show both hue and rotation; Grain shows
                // only rotation; ColorBlend shows hue and makes rotation INVISIBLE, which keeps
                // its space; other targets hide both.
                if (filterType == FilterTarget.LightLeak || filterType == FilterTarget.Gradient
                    || filterType == FilterTarget.MASKILTER || filterType == FilterTarget.VIGNETTE
                ) {
                    findViewById<IndicatorStayLayout>(R.id.hueSeekBarcontainer).visibility =
                        View.VISIBLE
                    findViewById<LinearLayout>(R.id.rotatecontainer).visibility = View.VISIBLE

                } else if (filterType == FilterTarget.Grain) {
                    findViewById<IndicatorStayLayout>(R.id.hueSeekBarcontainer).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.rotatecontainer).visibility = View.VISIBLE

                } else if (filterType == FilterTarget.ColorBlend) {
                    findViewById<IndicatorStayLayout>(R.id.hueSeekBarcontainer).visibility =
                        View.VISIBLE
                    findViewById<LinearLayout>(R.id.rotatecontainer).visibility = View.INVISIBLE

                } else {
                    findViewById<IndicatorStayLayout>(R.id.hueSeekBarcontainer).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.rotatecontainer).visibility = View.GONE
                }
                findViewById<TextView>(R.id.masktypebutton).visibility = View.VISIBLE
                // The variant button shows the current variant's name for the five cycling targets
                // and is hidden for every other target.
                if (filterType == FilterTarget.MASKILTER) {
                    findViewById<TextView>(R.id.masktypebutton).text = filter.maskFilterName()

                } else if (filterType == FilterTarget.VIGNETTE) {
                    findViewById<TextView>(R.id.masktypebutton).text = filter.vignetteName()

                } else if (filterType == FilterTarget.LightLeak) {
                    findViewById<TextView>(R.id.masktypebutton).text = filter.lightLeakName()

                } else if (filterType == FilterTarget.ColorBlend) {
                    findViewById<TextView>(R.id.masktypebutton).text = filter.colorBlendName()
                } else if (filterType == FilterTarget.Gradient) {
                    findViewById<TextView>(R.id.masktypebutton).text = filter.gradientName()
                } else {
                    findViewById<TextView>(R.id.masktypebutton).visibility = View.GONE
                }
                // Progress is set through a zero-delay post, so it runs later from the UI thread's
                // message queue, not inside this call; the stored hue is divided by 10 to undo
                // applyHue's scaling, e.g. 500 becomes 50.
                findViewById<IndicatorSeekBar>(R.id.hueSeekBar).postDelayed({
                    findViewById<IndicatorSeekBar>(R.id.hueSeekBar).setProgress((fp as FilterParams).hue / 10)
                }, 0)
                findViewById<IndicatorSeekBar>(R.id.intensitySeekBar).postDelayed({
                    // The stored intensity is multiplied by 100 to return to slider units, e.g.
                    // 0.4 becomes 40.
                    findViewById<IndicatorSeekBar>(R.id.intensitySeekBar).setProgress((fp as FilterParams).intensity * 100)
                }, 0)
            }
        } catch (e: Throwable) {
            e.printStackTrace();
        }


        // Runs after the try block, so the panel is shown even when the delegate is null or
        // syncing throws; 205 dp is converted to pixels for ViewHelper.
        ViewHelper.showView(this, DensityUtil.dip2px(this.context, 205f))
    }

    /**
     * Queried on every action instead of cached, so the host can switch the filter, target or
     * surface between calls.
     */
    interface FilterDelegate {
        fun getFilterEffect(): FilterEffect
        fun getFilterType(): FilterTarget
        fun getSurfaceView(): GLSurfaceView
    }
}
