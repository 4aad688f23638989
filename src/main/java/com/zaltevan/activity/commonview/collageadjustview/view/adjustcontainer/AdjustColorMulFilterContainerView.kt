/*
 * Fixes the panel to the single COLORM target, replacing the base CONTRAST default once the base
 * constructor has run, so onDelegateSet reads this value.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import unnamed.FilterTarget

/**
 * Colour multiply: the strength of the colour multiplied into the photo.
 */
class AdjustColorMulFilterContainerView : AdjustNormalFilterContainerView {
    constructor(context: Context) : super(context) {
        targets = arrayOf(FilterTarget.COLORM)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        targets = arrayOf(FilterTarget.COLORM)
    }
}
