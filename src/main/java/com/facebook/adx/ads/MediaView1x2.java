/*
 * Facebook MediaView that forces its height to exactly half the offered width, for example 600 px
 * wide gives 300 px.
 */
package com.facebook.adx.ads;

import android.content.Context;

import com.facebook.ads.MediaView;

/**
 * Facebook media view whose height is half its width.
 */
public class MediaView1x2 extends MediaView {
    public MediaView1x2(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY));
    }
}
