/*
 * Base of the icon ads. A subclass loads its ad and calls createIconLayout, which builds a
 * vertical column of an image over a one-line title. That call also sets the iconView, titleView
 * and iconTitle fields, which the subclass then registers with its ad network. A click on the
 * title passes the title text to iconTextListener.
 */
package com.camera.com.adslib.nativeiconad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.com.adslib.nativead.NativeAdView;

import unnamed.IconTextListener;

/**
 * A native ad shown as an icon with its title under it; the title scrolls while the ad is shown.
 */
public abstract class NativeBaseIconAdView extends NativeAdView {
    public IconTextListener iconTextListener;
    /**
     * Starts empty and never becomes null, because a null title is stored as an empty string. The
     * click listener therefore never receives null.
     */
    public String iconTitle = "";
    public ImageView iconView;
    public TextView titleView;

    public NativeBaseIconAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconTextListener(IconTextListener iconTextListener) {
        this.iconTextListener = iconTextListener;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    /**
     * Builds the icon and title views; a click on the title goes to the icon text listener.
     */
    public LinearLayout createIconLayout(Drawable icon, String title) {
        iconTitle = title == null ? "" : title;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(getContext());
        iconView.setImageDrawable(icon);
        // Height 0 with weight 1 lets the icon fill the column height left over after the title.
        layout.addView(iconView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        titleView = new TextView(getContext());
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setText(iconTitle);
        // A marquee scrolls only while its view is selected. pause clears the selection, and
        // nothing here sets it again.
        titleView.setSelected(true);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconTextListener != null) iconTextListener.onIconTextClicked(v, iconTitle);
            }
        });
        layout.addView(titleView);
        return layout;
    }

    /**
     * Stops the title scrolling while the ad is off screen.
     */
    public void pause() {
        if (titleView != null) titleView.setSelected(false);
    }
}
