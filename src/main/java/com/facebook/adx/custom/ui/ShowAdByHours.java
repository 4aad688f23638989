/*
 * Requests a full-screen ad while the view is being inflated, using the tag as the placement name
 * and the content description as a number of hours.
 */
package com.facebook.adx.custom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.adx.custom.utils.AppUtils;

/**
 * Shows a full screen ad for the placement in android:tag; android:contentDescription holds the interval.
 */
public class ShowAdByHours extends View {

    public ShowAdByHours(Context context) {
        super(context);
    }

    public ShowAdByHours(Context context, AttributeSet attrs) {
        super(context, attrs);

        String placementName = (String) this.getTag();
        // A missing or non-numeric description throws NumberFormatException. A positive value goes
        // to showAdByHours, while zero or less shows the ad directly.
        int hours=Integer.valueOf(String.valueOf(this.getContentDescription()));
        if(hours>0){
            AppUtils.showAdByHours(context,placementName,hours);
        }else{
            AppUtils.showFullScreenAds(context, placementName);
        }
    }
}
