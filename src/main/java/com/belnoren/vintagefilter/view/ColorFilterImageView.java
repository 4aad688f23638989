/*
 * Tints an AppCompatImageView from layout XML: the attribute constructor reads a color from the
 * view's styleable, falls back to the icon_color resource, and passes the result to
 * ColorHelper.applyTint. The one-argument constructor, used when building the view in code, skips
 * this step entirely.
 */
package com.belnoren.vintagefilter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.belnoren.vintagefilter.R;

import unnamed.ColorHelper;

public class ColorFilterImageView extends AppCompatImageView {

    public ColorFilterImageView(Context context) {
        super(context);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultIconColor = getContext().getResources().getColor(R.color.icon_color);
        int styledIconColor = defaultIconColor;

        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ColorFilterImageView);
            // First attribute of the styleable holds the tint color
            styledIconColor = attributes.getColor(0, defaultIconColor);
            // The TypedArray must be recycled once the color has been read out of it.
            attributes.recycle();
        }

        ColorHelper.applyTint(this, styledIconColor);
    }
}
