/*
 * Holds a vertical LinearLayout of AdjustItemView rows, one per entry in targets, built in
 * onDelegateSet from getFilterParams. Each seek bar carries its FilterParams as its tag, so the
 * shared seek callbacks can map a bar back to its FilterTarget through the params key. Moving a
 * bar applies the filter with the last flag false, and releasing it applies the filter with the
 * flag true.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.camera.com.commonlib.TwoLineSeekBar
import java.util.Locale
import unnamed.FilterParams
import unnamed.FilterTarget

/**
 * One seek bar per target of the panel, each tagged with its FilterParams like the vignette and
 * white balance panels. The normal panel shows the one basic adjustment TIF picked; the other
 * panels extend it with their fixed targets.
 */
open class AdjustNormalFilterContainerView : AdjustFilterContainerBaseView {
    /**
     * Defaults to CONTRAST; subclass constructors replace it after this class's constructor has
     * run, and setCurrentFilterInfo narrows it to one target.
     */
    var targets: Array<FilterTarget> = arrayOf(FilterTarget.CONTRAST)
    /**
     * Created along with the view; initBars makes it vertical and adds it as a child.
     */
    private val bars = LinearLayout(context)

    constructor(context: Context) : super(context) {
        initBars()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        initBars()
    }

    private fun initBars() {
        bars.orientation = LinearLayout.VERTICAL
        addView(bars, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setCurrentFilterInfo(target: FilterTarget) {
        // Narrows the panel to the given target before asking the base view to refresh.
        targets = arrayOf(target)
        refreshState()
    }

    override fun onSeekChanged(v: TwoLineSeekBar?, min: Float, max: Float) {
        super.onSeekChanged(v, min, max)
        val c = v?.tag
        // Only min is passed on as the value; FilterTarget.valueOf throws if the tag's key names
        // no target.
        if (c is FilterParams) applyFilter(FilterTarget.valueOf(c.key), min, false)
    }

    override fun onSeekStopped(v: TwoLineSeekBar?, min: Float, max: Float) {
        super.onSeekStopped(v, min, max)
        val c = v?.tag
        if (c is FilterParams) applyFilter(FilterTarget.valueOf(c.key), min, true)
    }

    /**
     * Rebuilds the bars from the delegate's effect; a target the effect has no value for gets no
     * bar.
     */
    override fun onDelegateSet() {
        super.onDelegateSet()
        bars.removeAllViews()
        for (target in targets) {
            val params = getFilterParams(target)
            // An empty key marks a target the effect has no value for, so that target gets no bar.
            if (params.key.isEmpty()) continue
            val item = AdjustItemView(context)
            // Title made from the enum name, e.g. SATURATION becomes "Saturation" and LEVEL_Dark
            // becomes "Level_dark".
            item.titleText?.text = target.name.lowercase(Locale.US).replaceFirstChar { it.uppercase() }
            item.seekBar.reset()
            item.seekBar.setRange(params.minValue, params.maxValue, params.defaultValue, params.step)
            item.seekBar.setValue(params.value)
            // The tag is how onSeekChanged and onSeekStopped find which target a bar adjusts.
            item.seekBar.setTag(params)
            item.seekBar.setOnSeekChangeListenerNew(this)
            bars.addView(item, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }
}
