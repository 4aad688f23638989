/*
 * Asks AppUtils for a first-time full-screen ad while the view is inflated, then hides the view.
 */
package com.facebook.adx.custom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.adx.custom.utils.AppUtils;

/**
 * Requests a first-time full screen ad for the placement in android:tag when inflated.
 */
public class ShowFullScreenFirstTime extends View {

    public ShowFullScreenFirstTime(Context context) {
        super(context);
    }

    public ShowFullScreenFirstTime(Context context, AttributeSet attrs) {
        super(context, attrs);

        String placementName = (String) this.getTag();
        String level= (String) this.getContentDescription();

        // This is the same choice as in ShowFullScreen, but with no fallback: a level of zero or
        // less, or a missing level and tag, requests nothing. A non-numeric level throws
        // NumberFormatException.
        if(level != null){
            int nLevel= Integer.parseInt(level);
            if(nLevel > 0){
                AppUtils.firstTimeAd(context, placementName,nLevel);
            }
        }else if(placementName != null){
            AppUtils.firstTimeAd(context, placementName);
        }
        this.setVisibility(GONE); //Không cần hiện thị component

    }
}
