/*
 * An ImageView subclass with no behaviour of its own. Its three constructors pass their arguments
 * straight to the matching ImageView constructors.
 */
package com.zaltevan.activity.commonview.tiezhiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TTieZhiSafeImageView extends ImageView {

    public TTieZhiSafeImageView(Context context) {
        super(context);
    }

    public TTieZhiSafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTieZhiSafeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
