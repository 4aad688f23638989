/*
 * A full-screen dialog that cannot be cancelled, showing white "Loading ads..." text centered over
 * a translucent black window.
 */
package com.facebook.adx.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class LoadingAdsDialog extends Dialog {

    public LoadingAdsDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The alpha byte 0x90 leaves the screen behind partly visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#90000000")));
        TextView tv = new TextView(context);
        tv.setText("Loading ads...");
        tv.setTextColor(Color.WHITE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);

        setContentView(tv);
        // The back button cannot close it, so whoever shows it must call dismiss.
        setCancelable(false);
    }
}
