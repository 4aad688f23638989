/*
 * AdMob MediaView that forces its height to half the width it is offered: 400 px wide gives
 * exactly 200 px, and an odd width rounds down.
 */
package com.facebook.adx.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.MediaView;

/**
 * AdMob media view whose height is half its width.
 */
public class AdmobMediaView1x2 extends MediaView {
    public AdmobMediaView1x2(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY));
    }
}
