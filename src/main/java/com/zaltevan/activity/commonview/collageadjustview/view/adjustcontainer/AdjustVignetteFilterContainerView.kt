/*
 * Shows the vignette panel with two seek bars, one for VIGNETTE_RANGE and one for VIGNETTE_LOW.
 * inflateLayout makes this view the listener of both bars. onDelegateSet later fills each bar from
 * getFilterParams and tags the bar with those params. The seek callbacks read that tag to choose
 * the filter target.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import com.belnoren.vintagefilter.R
import com.camera.com.commonlib.TwoLineSeekBar
import unnamed.FilterParams
import unnamed.FilterTarget

class AdjustVignetteFilterContainerView : AdjustFilterContainerBaseView
{
    constructor(context: Context) : super(context) {
        inflateLayout(R.layout.collage_adjust_container_view_vignette)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context,attrs,0){
        inflateLayout(R.layout.collage_adjust_container_view_vignette)
    }


    // A bar without a FilterParams tag is ignored, for example before onDelegateSet has run. Only
    // min reaches applyFilter, with false while dragging; max goes only to super.
    override fun onSeekChanged(v: TwoLineSeekBar?, min: Float, max: Float) {
        super.onSeekChanged(v, min, max)
        val c = v?.tag
        if(c is FilterParams) applyFilter(FilterTarget.valueOf(c.key), min,false)
    }

    // Same as onSeekChanged, but passes true because the user has released the bar.
    override fun onSeekStopped(v: TwoLineSeekBar?, min: Float, max: Float) {
        super.onSeekStopped(v, min, max)
        val c = v?.tag
        if(c is FilterParams) applyFilter(FilterTarget.valueOf(c.key), min,true)
    }

    // Both constructors call this, so the listeners are attached once per view rather than on each
    // onDelegateSet.
    override  fun inflateLayout(layoutRes: Int)
    {
        super.inflateLayout(layoutRes)
        findViewById<AdjustItemView>(R.id.rangeItemView).seekBar.setOnSeekChangeListenerNew(this)
        findViewById<AdjustItemView>(R.id.lowItemView).seekBar.setOnSeekChangeListenerNew(this)
    }

    override fun onDelegateSet()
    {
        super.onDelegateSet()
        // Each bar is reset, given its min, max, default and step, moved to the stored value, and
        // then tagged with its params.
        var params = getFilterParams(FilterTarget.VIGNETTE_RANGE)
        findViewById<AdjustItemView>(R.id.rangeItemView).seekBar.reset()
        findViewById<AdjustItemView>(R.id.rangeItemView).seekBar.setRange(params.minValue,params.maxValue,params.defaultValue,params.step)
        findViewById<AdjustItemView>(R.id.rangeItemView).seekBar.setValue(params.value)
        findViewById<AdjustItemView>(R.id.rangeItemView).seekBar.setTag(params)

        params = getFilterParams(FilterTarget.VIGNETTE_LOW)
        findViewById<AdjustItemView>(R.id.lowItemView).seekBar.reset()
        findViewById<AdjustItemView>(R.id.lowItemView).seekBar.setRange(params.minValue,params.maxValue,params.defaultValue,params.step)
        findViewById<AdjustItemView>(R.id.lowItemView).seekBar.setValue(params.value)
        findViewById<AdjustItemView>(R.id.lowItemView).seekBar.setTag(params)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }
}
