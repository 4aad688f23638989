/*
 * Fixes the panel to the single HAZE target, set after the base constructor, so onDelegateSet
 * builds its one bar from it.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import unnamed.FilterTarget

/**
 * Haze removal or addition.
 */
class AdjustHazeFilterContainerView : AdjustNormalFilterContainerView {
    constructor(context: Context) : super(context) {
        targets = arrayOf(FilterTarget.HAZE)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        targets = arrayOf(FilterTarget.HAZE)
    }
}
