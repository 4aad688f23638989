/*
 * Shows a banner ad full screen. onCreate builds a FrameLayout that centres a BaseAdView sized
 * AdSize.LARGER and puts a small round close view over its top end corner. The layout starts
 * loading the ad as soon as it is built. The activity wires the close view to onBackPressed, so
 * tapping it acts like the back key and finishes the activity.
 */
package com.facebook.adx.ads.wrapper.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.adx.ads.BaseAdView;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.Convert;

public class BannerInterstitialActivity extends Activity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets any Context start the activity. Android rejects a start from a
     * non-activity Context that lacks this flag.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, BannerInterstitialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BannerLayout bannerLayout = new BannerLayout(this);
        setContentView(bannerLayout);
        bannerLayout.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes close through the same path as the back key, so both ways of leaving
                // behave the same.
                onBackPressed();
            }
        });
    }

    /**
     * Stacks the ad view and the close view as two children of one FrameLayout. The close view is
     * added last, so it draws above the ad.
     */
    private class BannerLayout extends FrameLayout {

        private ImageView close;
        private BaseAdView baseAdView;

        public BannerLayout(Context context) {
            super(context);
            baseAdView = new BaseAdView(context);
            baseAdView.setAdSize(AdSize.LARGER);
            baseAdView.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            baseAdView.setLayoutParams(params);
            addView(baseAdView);
            // The load starts inside the constructor, before onCreate calls setContentView, so the
            // request is already under way when the layout is attached.
            baseAdView.loadAd();

            close = new ImageView(getContext());
            // Size and margins are given in dp and passed through Convert.dpToPx, because
            // LayoutParams take pixel values.
            FrameLayout.LayoutParams paramsClose = new FrameLayout.LayoutParams(Convert.dpToPx(getContext(), 24), Convert
                    .dpToPx(getContext(), 24));
            // Gravity.END follows layout direction but rightMargin does not. In a right-to-left
            // layout the view sits at the left edge while its margin still pads the right side.
            paramsClose.gravity = Gravity.END;
            paramsClose.topMargin = Convert.dpToPx(getContext(), 16);
            paramsClose.rightMargin = Convert.dpToPx(getContext(), 16);
            close.setLayoutParams(paramsClose);
            close.setBackground(createBg());
            // The bitmap is decoded from this Base64 string by BitmapUtils every time a layout is
            // built.
            close.setImageBitmap(BitmapUtils.bitmapFromBase64("iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAYAAABV7bNHAAABSUlEQVR42u3ayw6CMBBA0a7w43z8KGri4+NkhSWRpAsRsLQz096bzL6cBE1LnSMiIiIiIiIioolOflo/jeAadn4ufvYacTo/vZ+bENKA8/ysodOEFOL0QkghTh8gHTTi5Eb6hhMiHSWBzhMLG+eeGOkXzjitJFDzQZBAWoIj9XsojmQGRwLJHE6I9JhZ+CNy4WZxciCZx0mJVAxOCqTicLZEKhYnRJp7wOfEAxaPE4NUDc4/SNXhrEWqEmfNq1MtTixSFTj/IlWFsxapShyAeMX4keZvXiPOACB1xm0Cp3GyHwLU44TbkiqQYjaexSNtsSvP8SHALE6xSCnOc4pBSnnYZR4px0mgWaScx6QxHwKKxzGHJHnAbgLpKry5XIJ0kQQaLkpqvoL3cgoucx6czkucKnDGjk7XNWBVOGNcJCciIiIiIiIi0t8b55hYiHsFa1kAAAAASUVORK5CYII="));
            addView(close);
        }

        public void setCloseClickListener(OnClickListener clickListener) {
            close.setOnClickListener(clickListener);
        }


        /**
         * Oval filled with white at alpha 0x90, which is 144 of 255 or about 56% opaque, drawn
         * behind the close image.
         */
        private Drawable createBg() {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(Color.parseColor("#90FFFFFF"));
            return gradientDrawable;
        }

    }
}
