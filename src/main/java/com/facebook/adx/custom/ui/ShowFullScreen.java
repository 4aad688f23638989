/*
 * Requests a full-screen ad from AppUtils while the view is inflated and then hides the view.
 * Which AppUtils overload is called depends on which attributes are set.
 */
package com.facebook.adx.custom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.adx.custom.utils.AppUtils;

/**
 * Shows a full screen ad for the placement in android:tag when inflated.
 */
public class ShowFullScreen extends View {

    public ShowFullScreen(Context context) {
        super(context);
    }

    public ShowFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);

        String placementName = (String) this.getTag();
        String level= (String) this.getContentDescription();

        // A present level must parse as an int. A positive level calls the level overload, and
        // zero or less requests nothing. Without a level, the placement overload is used, or the
        // no-argument one when the tag is also missing.
        if(level != null){
            int nLevel= Integer.parseInt(level);
            if(nLevel > 0){
                AppUtils.showFullScreenAds(context, placementName,nLevel);
            }
        }else if(placementName != null){
            AppUtils.showFullScreenAds(context, placementName);
        }else{
            AppUtils.showFullScreenAds(context
            );
        }
        this.setVisibility(GONE); //Không cần hiện thị component

    }
}
