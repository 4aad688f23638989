/*
 * Gives TwoLineSeekBar a fixed look at construction: thumb size and line width from dpToPx(12) and
 * dpToPx(2), a thumb bitmap decoded from icon_seekbar_thumb, a light grey base line and a dark
 * grey line color.
 */
package com.belnoren.vintagefilter.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.camera.com.commonlib.TwoLineSeekBar;
import com.belnoren.vintagefilter.R;

public class NormalTwoLineSeekBar extends TwoLineSeekBar {

    public NormalTwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThumbSize(dpToPx(12.0F));
        setLineWidth(dpToPx(2.0F));
        setThumbBmp(BitmapFactory.decodeResource(getResources(), R.drawable.icon_seekbar_thumb));
        setBaseLineColor("#d7d7d7");
        setLineColor("#2c2c2c");
    }
}
