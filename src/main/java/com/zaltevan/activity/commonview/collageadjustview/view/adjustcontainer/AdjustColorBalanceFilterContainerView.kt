/*
 * Fixes the panel to the single COLORBALANCE target, set after the base constructor has run, so
 * onDelegateSet builds its bar from this value.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import unnamed.FilterTarget

/**
 * Colour balance of the photo.
 */
class AdjustColorBalanceFilterContainerView : AdjustNormalFilterContainerView {
    constructor(context: Context) : super(context) {
        targets = arrayOf(FilterTarget.COLORBALANCE)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        targets = arrayOf(FilterTarget.COLORBALANCE)
    }
}
