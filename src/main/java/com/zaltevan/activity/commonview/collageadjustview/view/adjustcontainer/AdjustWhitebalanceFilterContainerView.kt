/*
 * Shows the white balance panel with a tint bar and a temperature bar. inflateLayout makes this
 * view the listener of both bars. onDelegateSet fills each bar from getFilterParams for
 * Whitebalance_Tint and Whitebalance_Temp and stores those params as the bar's tag. The seek
 * callbacks use the tag's key to find the target and apply the lower value.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import com.belnoren.vintagefilter.R
import com.camera.com.commonlib.TwoLineSeekBar
import unnamed.FilterParams
import unnamed.FilterTarget

class AdjustWhitebalanceFilterContainerView : AdjustFilterContainerBaseView
{
    constructor(context: Context) : super(context) {
        inflateLayout(R.layout.collage_adjust_container_view_whitebalance)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context,attrs,0){
        inflateLayout(R.layout.collage_adjust_container_view_whitebalance)
    }

    // Ignored until onDelegateSet has tagged the bar. Sends min with false, marking a value taken
    // mid-drag.
    override fun onSeekChanged(v:TwoLineSeekBar?, min:Float, max:Float)
    {
        super.onSeekChanged(v,min,max)
        val c = v?.tag
        if(c is FilterParams) applyFilter(FilterTarget.valueOf(c.key),min,false)
    }

    // On release the same value goes out with true, so applyFilter can treat it as the final
    // value.
    override fun onSeekStopped(v:TwoLineSeekBar?, min:Float, max:Float)
    {
        super.onSeekStopped(v,min,max)
        val c = v?.tag
        if(c is FilterParams) applyFilter(FilterTarget.valueOf(c.key),min,true)
    }

    // Listeners are attached at construction, separately from the params loaded in onDelegateSet.
    override fun inflateLayout(layoutRes: Int)
    {
        super.inflateLayout(layoutRes)
        findViewById<AdjustItemView>(R.id.tintItemView).seekBar.setOnSeekChangeListenerNew(this)
        findViewById<AdjustItemView>(R.id.temptureItemView).seekBar.setOnSeekChangeListenerNew(this)
    }

    override fun onDelegateSet()
    {
        super.onDelegateSet()
        // reset comes before setRange and setValue, so each bar starts from a cleared state before
        // it takes the new bounds and value.
        var params = getFilterParams(FilterTarget.Whitebalance_Tint)
        findViewById<AdjustItemView>(R.id.tintItemView).seekBar.reset()
        findViewById<AdjustItemView>(R.id.tintItemView).seekBar.setRange(params.minValue,params.maxValue,params.defaultValue,params.step)
        findViewById<AdjustItemView>(R.id.tintItemView).seekBar.setValue(params.value)
        findViewById<AdjustItemView>(R.id.tintItemView).seekBar.setTag(params)

        params = getFilterParams(FilterTarget.Whitebalance_Temp)
        findViewById<AdjustItemView>(R.id.temptureItemView).seekBar.reset()
        findViewById<AdjustItemView>(R.id.temptureItemView).seekBar.setRange(params.minValue,params.maxValue,params.defaultValue,params.step)
        findViewById<AdjustItemView>(R.id.temptureItemView).seekBar.setValue(params.value)
        findViewById<AdjustItemView>(R.id.temptureItemView).seekBar.setTag(params)
    }
}
