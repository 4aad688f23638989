/*
 * Fixes the panel to the single Shadowhighlight target, set after the base constructor, so
 * onDelegateSet builds its bar from it.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import unnamed.FilterTarget

/**
 * Shadows and highlights.
 */
class AdjustShadowHighlightFilterContainerView : AdjustNormalFilterContainerView {
    constructor(context: Context) : super(context) {
        targets = arrayOf(FilterTarget.Shadowhighlight)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        targets = arrayOf(FilterTarget.Shadowhighlight)
    }
}
