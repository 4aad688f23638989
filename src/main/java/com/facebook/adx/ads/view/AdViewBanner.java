/*
 * Renders a banner ad as a cover image with a translucent white panel over its bottom edge,
 * holding the title and a two-line description. initView builds the views once and keeps them in
 * fields. showAd later fills them from a MonsterAd, loads the banner image asynchronously through
 * ImageLoader and makes the whole view open the ad when tapped. dpToPx converts
 * density-independent sizes to whole pixels with rounding.
 */
package com.facebook.adx.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.lazylist.ImageLoader;

public class AdViewBanner extends BaseAdView {
    /** Main components */
    private ImageView mCover;
    private TextView mAppTitle;
    private TextView mDescription;

    private TextView mSponsored;

    public AdViewBanner(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // The cover is added to the frame first so it is drawn beneath the text panel; FrameLayout
        // draws its children in the order they were added.
        View centerView = getCoverView();
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams( new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        LinearLayout content = new LinearLayout(getContext());
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        content.setPadding(dpToPx(10),dpToPx(10),dpToPx(10),dpToPx(10));
        // Bottom gravity pins the text panel to the lower edge of the cover instead of its top.
        contentParams.gravity = Gravity.BOTTOM;
        content.setLayoutParams(contentParams);
        content.setOrientation(LinearLayout.VERTICAL);

        content.setBackgroundColor(Color.WHITE);

        // After setBackgroundColor the background is a colour drawable. An alpha of 95 out of 255
        // gives about 37% opacity, so the cover shows through behind the text.
        content.getBackground().setAlpha(95);


        // initTitle and initDescription assign the fields, so each must run before its view is
        // added to the panel.
        initTitle();
        content.addView(mAppTitle);
        initDescription();
        content.addView(mDescription);


        frameLayout.addView(centerView);
        frameLayout.addView(content);



        addView(frameLayout);
    }

    @Override
    public void showAd(final MonsterAd monsterAd) {
        mAppTitle.setText(monsterAd.getTitle());
        mDescription.setText(monsterAd.getDescription());
        // The image arrives asynchronously; the cover stays empty until ImageLoader delivers it.
        ImageLoader.getInstance(getContext()).DisplayImage(monsterAd.getBanner(), mCover);
        stopLoading();
        // The handler is set on the whole banner, so a tap anywhere opens the ad.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monsterAd.goBrowser(getContext());
            }
        });
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    private void initTitle() {
        mAppTitle = new TextView(getContext());
        mAppTitle.setId(createIdView());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAppTitle.setLayoutParams(params);
        mAppTitle.setTypeface(null, Typeface.BOLD);
        mAppTitle.setTextColor(getTitleColor());
        mAppTitle.setMaxLines(1);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void initDescription() {
        mDescription = new TextView(getContext());
        mDescription.setId(createIdView());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, dpToPx(8), 0);

        mDescription.setLayoutParams(params);

        // Exactly two lines of height are reserved, whether the description is shorter or longer.
        mDescription.setLines(2);

        int maxLength = 150;
        InputFilter[] fArray = new InputFilter[1];
        // A TextView also runs its filters on setText, so a description longer than 150 characters
        // is cut to its first 150.
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        mDescription.setFilters(fArray);
    }

    private void initSponsor() {
        mSponsored = new TextView(getContext());
        mSponsored.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSponsored.setText("Sponsored");
        mSponsored.setTextColor(getSponsorColor());
        mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
    }

    private ImageView getCoverView() {
        mCover = new ImageView(getContext());
        mCover.setId(createIdView());
        mCover.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mCover;
    }

    @Override
    public View getAdCoverView() {
        return mCover;
    }

    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
    }

    @Override
    public TextView getAdDescriptionView() {
        return mDescription;
    }


    @Override
    protected int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating; for
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
