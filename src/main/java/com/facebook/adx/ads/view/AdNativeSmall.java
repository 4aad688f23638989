/*
 * Builds a compact native ad row in code: a 50dp icon, a green call-to-action button pinned right
 * and centred vertically, and between them a stack of title, star rating and a small sponsor line.
 * initLayout gives each child an id from createIdView so later RelativeLayout rules can place
 * views against earlier ones. showAd only stops the loading state and wires the button to open the
 * ad through MonsterAd.goBrowser. The getter overrides hand these children to the shared base
 * view; the cover and advertiser slots return null.
 */
package com.facebook.adx.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.commons.ad.MonsterAd;

public class AdNativeSmall extends BaseAdView {
    /** Main components */
    private ImageView mAppIcon;
    private Button mActionButton;
    private TextView mAppTitle;
    private RatingBar mRatingBar;
    private TextView mSponsored;

    /**
     * Fixes this layout to the SMALL size and sets white as the default text colour; both calls go
     * to BaseAdView.
     */
    public AdNativeSmall(Context context) {
        super(context);
        setAdSize(AdSize.SMALL);
        setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        initLayout();
    }

    @Override
    public void showAd(final MonsterAd monsterAd) {
        // No title, icon or rating is filled here. Only the action button gets a click handler,
        // and it opens the ad passed to the most recent call, captured as a final parameter.
        stopLoading();
        mActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monsterAd.goBrowser(getContext());
            }
        });
    }

    private void initLayout() {
        RelativeLayout adsLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adsLayout.setLayoutParams(adsParams);
        addView(adsLayout);


        // The icon is a fixed 50x50dp square with an 8dp gap on its right before the text column.
        mAppIcon = new ImageView(getContext());
        mAppIcon.setId(createIdView());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
        params.setMargins(0, 0, dpToPx(8), 0);
        mAppIcon.setLayoutParams(params);
        addView(mAppIcon);

        // The button is created before the title because the title's LEFT_OF rule needs the
        // button's id to exist already.
        mActionButton = new Button(getContext());
        mActionButton.setId(createIdView());
        RelativeLayout.LayoutParams paramsInstall = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(36));
        paramsInstall.setMargins(dpToPx(8), 0, dpToPx(5), 0);
        paramsInstall.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsInstall.addRule(RelativeLayout.CENTER_VERTICAL);
        mActionButton.setLayoutParams(paramsInstall);
        mActionButton.setPadding(dpToPx(7), 0, dpToPx(7), 0);
        mActionButton.setTypeface(null, Typeface.BOLD);
        mActionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        mActionButton.setTextColor(Color.WHITE);
        // setBackground exists only from API 16 (Jelly Bean); older devices get the same drawable
        // through the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mActionButton.setBackground(createBgActionButton(Color.parseColor("#659c38")));
        } else {
            mActionButton.setBackgroundDrawable(createBgActionButton(Color.parseColor("#659c38")));
        }
        addView(mActionButton);


        mAppTitle = new TextView(getContext());
        mAppTitle.setId(createIdView());
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTitle.setMargins(0, dpToPx(1), 0, 0);
        // The title fills the gap between icon and button. One line with an end ellipsis keeps a
        // long name from pushing the rating and sponsor lines down.
        paramsTitle.addRule(RelativeLayout.RIGHT_OF, mAppIcon.getId());
        paramsTitle.addRule(RelativeLayout.LEFT_OF, mActionButton.getId());
        mAppTitle.setLayoutParams(paramsTitle);
        mAppTitle.setTypeface(null, Typeface.BOLD);
        mAppTitle.setTextColor(getTitleColor());
        mAppTitle.setMaxLines(1);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
        addView(mAppTitle);

        LinearLayout rateLayout = getRatingLayout();
        rateLayout.setId(createIdView());
        RelativeLayout.LayoutParams rateParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rateParams.addRule(RelativeLayout.BELOW, mAppTitle.getId());
        rateParams.addRule(RelativeLayout.LEFT_OF, mActionButton.getId());
        rateParams.addRule(RelativeLayout.RIGHT_OF, mAppIcon.getId());
        rateLayout.setLayoutParams(rateParams);
        // The margin set after setLayoutParams still takes effect because the view keeps this same
        // params object.
        rateParams.setMargins(0, 0, dpToPx(8), 0);
        addView(rateLayout);

        // The sponsor line gets no id because no other view is positioned against it.
        mSponsored = new TextView(getContext());
        mSponsored.setTextColor(getDescriptionColor());
        mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        RelativeLayout.LayoutParams sponsorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sponsorParams.addRule(RelativeLayout.BELOW, rateLayout.getId());
        sponsorParams.addRule(RelativeLayout.LEFT_OF, mActionButton.getId());
        sponsorParams.addRule(RelativeLayout.RIGHT_OF, mAppIcon.getId());
        sponsorParams.setMargins(0, 0, dpToPx(8), 0);
        mSponsored.setLayoutParams(sponsorParams);
        addView(mSponsored);
    }

    private LinearLayout getRatingLayout() {
        LinearLayout layoutRating = new LinearLayout(getContext());
        layoutRating.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutRating.setOrientation(LinearLayout.HORIZONTAL);

        // The small rating style keeps the stars compact. Five stars are shown at a fixed 4.8;
        // nothing in this file changes that value.
        mRatingBar = new RatingBar(getContext(), null, android.R.attr.ratingBarStyleSmall);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, dpToPx(5), 0);
        mRatingBar.setLayoutParams(params);
        mRatingBar.setNumStars(5);
        mRatingBar.setRating(4.8f);
        layoutRating.addView(mRatingBar);

        return layoutRating;
    }

    @Override
    public View getAdIconView() {
        return mAppIcon;
    }

    /**
     * This layout has no cover image, so callers get null for that slot.
     */
    @Override
    public View getAdCoverView() {
        return null;
    }

    @Override
    public Button getAdActionView() {
        return mActionButton;
    }

    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
    }

    /**
     * The sponsor line doubles as the description slot.
     */
    @Override
    public TextView getAdDescriptionView() {
        return mSponsored;
    }

    @Override
    public TextView getAdvertiserView() {
        return null;
    }

    @Override
    public RatingBar getAdRating() {
        return mRatingBar;
    }
}
