/*
 * Shows an ad as a single icon image. initView places the icon, filled with PLACEHOLDER_COLOR,
 * inside a shimmering placeholder. showAd then loads the ad icon into it, adds a small ad choices
 * badge at the top centre and makes the whole view open the ad when tapped.
 */
package com.facebook.adx.ads.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.lazylist.ImageLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdViewIcon extends BaseAdView {
    /** Main components */
    private ImageView mAppIcon;



    public AdViewIcon(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        placeholder = new ShimmerFrameLayout(getContext());


        mAppIcon = new ImageView(getContext());
        mAppIcon.setId(createIdView());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAppIcon.setLayoutParams(params);
        mAppIcon.setBackgroundColor(PLACEHOLDER_COLOR);
        placeholder.addView(mAppIcon);
        placeholder.startShimmer();

        addView(placeholder);

    }

    @Override
    public void showAd(final MonsterAd monsterAd) {
        ImageLoader.getInstance(getContext()).DisplayImage(monsterAd.getIcon(), mAppIcon);

        stopLoading();
        // A new badge view is added on every showAd call. It is 20x9dp, sits 3dp below the top and
        // is drawn at 60% opacity.
        ImageView ad = new ImageView(getContext());
        ad = adChoices(ad);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(20), dpToPx(9));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(0,dpToPx(3),0,0);
        ad.setLayoutParams(params);
        ad.setAlpha(0.6f);



         addView(ad);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monsterAd.goBrowser(getContext());
            }
        });
    }


    @Override
    public ImageView getAdIconView() {
        return mAppIcon;
    }


}
