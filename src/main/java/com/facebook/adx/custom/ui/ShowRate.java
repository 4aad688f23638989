package com.facebook.adx.custom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.adx.custom.utils.RateUtil;

/**
 * Shows the rate prompt when inflated; android:tag holds the number passed to RateUtil.
 */
public class ShowRate extends View {

    public ShowRate(Context context) {
        super(context);
    }

    public ShowRate(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The tag must be an integer string; null or a non-number throws during inflation. Values
        // above 0 are passed to RateUtil, and anything else uses its no-argument form.
        String level= (String) this.getTag();

        int nLevel= Integer.parseInt(level);
        if(nLevel > 0){
            RateUtil.show(getContext(),nLevel);
        }else{
            RateUtil.show(getContext());
        }
        this.setVisibility(GONE); //Không cần hiện thị component

    }
}
