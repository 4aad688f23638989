// Stand-in for com.warkiz.widget.IndicatorStayLayout (IndicatorSeekBar library, not served): the vertical
// container that holds an IndicatorSeekBar.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class IndicatorStayLayout extends LinearLayout {

    public IndicatorStayLayout(Context context) {
        this(context, null);
    }

    public IndicatorStayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the orientation is set, whereas the library's layout also keeps the indicator of
        // the seek bar it holds always shown.
        setOrientation(VERTICAL);
    }
}
