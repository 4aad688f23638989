/*
 * Sets two targets, dark level then light level, after the base constructor, so onDelegateSet
 * stacks at most two bars in that order.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import unnamed.FilterTarget

/**
 * Colour levels: the dark and the light point.
 */
class AdjustColorlevelGammaFilterContainerView : AdjustNormalFilterContainerView {
    constructor(context: Context) : super(context) {
        targets = arrayOf(FilterTarget.LEVEL_Dark, FilterTarget.LEVEL_Light)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        targets = arrayOf(FilterTarget.LEVEL_Dark, FilterTarget.LEVEL_Light)
    }
}
