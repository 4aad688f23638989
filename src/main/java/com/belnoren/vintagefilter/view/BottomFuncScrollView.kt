/*
 * Builds the bottom toolbar of filter-category buttons from a layout and turns each tap into a
 * FilterTarget passed to the registered callback. All icon buttons start tinted gray;
 * highlightActiveFilters resets that tint and then recolors the buttons whose effect is present in
 * a given FilterEffect. The view only reports selections and shows state; acting on a selection is
 * left to the callback owner.
 */
package com.belnoren.vintagefilter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belnoren.vintagefilter.R
import unnamed.ColorHelper
import unnamed.FilterEffect
import unnamed.FilterTarget

class BottomFuncScrollView : LinearLayout{
    
    /**
     * Receiver of button taps; while it is null, taps are ignored through the safe calls.
     */
    var bottomBarCallBack: BottomBarCallback? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * Tints all eight icon buttons gray; highlightActiveFilters relies on this to clear highlights
     * left from an earlier call.
     */
    fun resetButtonColors() {
        ColorHelper.tintView(context, findViewById<ColorFilterImageView>(R.id.cropbutton), R.color.bgcolor_gray_depth_new)
        ColorHelper.tintView(context, findViewById<ColorFilterImageView>(R.id.datebutton), R.color.bgcolor_gray_depth_new)
        ColorHelper.tintView(context, findViewById<ColorFilterImageView>(R.id.lookupfilterbutton), R.color.bgcolor_gray_depth_new)
        ColorHelper.tintView(context, findViewById<ColorFilterImageView>(R.id.adjustbutton), R.color.bgcolor_gray_depth_new)
        ColorHelper.tintView(context, findViewById<ColorFilterImageView>(R.id.lightshadowbutton), R.color.bgcolor_gray_depth_new)
        ColorHelper.tintView(context, findViewById<ColorFilterImageView>(R.id.grainfilterbutton), R.color.bgcolor_gray_depth_new)
        ColorHelper.tintView(context, findViewById<ColorFilterImageView>(R.id.threedfilterbutton), R.color.bgcolor_gray_depth_new)
        ColorHelper.tintView(context, findViewById<ColorFilterImageView>(R.id.gradientfilterbutton), R.color.bgcolor_gray_depth_new)
    }

    fun initView() {
        val inflater =
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaches the inflated layout to this view so the buttons can be found immediately, and
        // the tint is applied before any listener is set.
        inflater.inflate(R.layout.view_photohandle_btnscroll, this, true)
        resetButtonColors()
        findViewById<ColorFilterImageView>(R.id.lookupfilterbutton).setOnClickListener(
            View.OnClickListener {
                bottomBarCallBack?.onFilterSelected(FilterTarget.FILTER_LOOKUP)
            }
        )
        findViewById<ColorFilterImageView>(R.id.cropbutton).setOnClickListener(
            View.OnClickListener {
                bottomBarCallBack?.onFilterSelected(FilterTarget.CROP)
            }
        )
        findViewById<ColorFilterImageView>(R.id.datebutton).setOnClickListener(
            View.OnClickListener {
                bottomBarCallBack?.onFilterSelected(FilterTarget.WATERMARK)
            }
        )
        findViewById<ColorFilterImageView>(R.id.adjustbutton).setOnClickListener(
            View.OnClickListener {
                bottomBarCallBack?.onFilterSelected(FilterTarget.ADJUST)
            }
        )
        findViewById<ColorFilterImageView>(R.id.lightshadowbutton).setOnClickListener(
            View.OnClickListener {
                bottomBarCallBack?.onFilterSelected(FilterTarget.LightLeak)
            }
        )
        findViewById<ColorFilterImageView>(R.id.grainfilterbutton).setOnClickListener(
            View.OnClickListener {
                bottomBarCallBack?.onFilterSelected(FilterTarget.Grain)
            }
        )
        findViewById<ColorFilterImageView>(R.id.threedfilterbutton).setOnClickListener(
            View.OnClickListener {
                bottomBarCallBack?.onFilterSelected(FilterTarget.ThreeD_Effect)
            }
        )
        findViewById<ColorFilterImageView>(R.id.gradientfilterbutton).setOnClickListener(
            View.OnClickListener {
                bottomBarCallBack?.onFilterSelected(FilterTarget.Gradient)
            }
        )
        // The none button is a TextView and is never tinted, unlike the icon buttons above.
        findViewById<TextView>(R.id.nonebutton).setOnClickListener(
            View.OnClickListener {
                bottomBarCallBack?.onFilterSelected(FilterTarget.FILTER_NONE)
            }
        )
    }

    // Highlights the buttons of the filter types that are currently applied
    fun highlightActiveFilters(filterEffect: FilterEffect?) {
        // filterEffect must be non-null: the !! throws before any highlight is applied, though the
        // gray reset has already run. Crop and date buttons are never highlighted, so they stay
        // gray; e.g. an effect with only grain and adjust recolors exactly those two buttons.
        resetButtonColors()
        if (filterEffect!!.hasLightLeak()) {
            ColorHelper.tintView(context, findViewById<ColorFilterImageView>(R.id.lightshadowbutton), R.color.bgcolor);
        }
        if (filterEffect!!.hasLookupFilter()) {
            ColorHelper.tintView(context, findViewById<ColorFilterImageView>(R.id.lookupfilterbutton), R.color.bgcolor);
        }
        if (filterEffect!!.hasGradient()) {
            ColorHelper.tintView(context, findViewById<ColorFilterImageView>(R.id.gradientfilterbutton), R.color.bgcolor);
        }
        if (filterEffect!!.hasGrain()) {
            ColorHelper.tintView(context, findViewById<ColorFilterImageView>(R.id.grainfilterbutton), R.color.bgcolor);
        }
        if (filterEffect!!.hasThreeDEffect()) {
            ColorHelper.tintView(context, findViewById<ColorFilterImageView>(R.id.threedfilterbutton), R.color.bgcolor);
        }
        if (filterEffect!!.hasAdjust()) {
            ColorHelper.tintView(context, findViewById<ColorFilterImageView>(R.id.adjustbutton), R.color.bgcolor);
        }
    }

    /**
     * Single entry point for selections; tapping the same button again delivers the same target
     * again.
     */
    interface BottomBarCallback {
        fun onFilterSelected(target: FilterTarget)
    }
}
