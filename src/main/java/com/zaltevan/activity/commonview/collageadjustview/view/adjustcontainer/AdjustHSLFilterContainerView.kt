/*
 * Sets three targets, HUE, SATURATION and BRIGHTNESS, after the base constructor, so onDelegateSet
 * stacks up to three bars in that order.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import unnamed.FilterTarget

/**
 * Hue, saturation and lightness.
 */
class AdjustHSLFilterContainerView : AdjustNormalFilterContainerView {
    constructor(context: Context) : super(context) {
        targets = arrayOf(FilterTarget.HUE, FilterTarget.SATURATION, FilterTarget.BRIGHTNESS)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        targets = arrayOf(FilterTarget.HUE, FilterTarget.SATURATION, FilterTarget.BRIGHTNESS)
    }
}
