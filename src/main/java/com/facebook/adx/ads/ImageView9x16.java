/*
 * Image view that keeps its own measured width and sets its height to width times 9 over 16, for
 * example 320 px wide gives 180 px. The height never drops below the minimum height, and the
 * picture is cropped to fill.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.widget.ImageView;

/**
 * Cover image whose height is 9/16 of its width.
 */
public class ImageView9x16 extends ImageView {
    public ImageView9x16(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, Math.max(width * 9 / 16, getSuggestedMinimumHeight()));
    }
}
