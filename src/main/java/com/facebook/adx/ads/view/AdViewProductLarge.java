package com.facebook.adx.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.ImageView9x16;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdViewProductLarge extends BaseAdView {

    private ImageView mCover;
    private TextView mAppTitle, mSponsored;
    private RatingBar ratingBar;
    private TextView txtRateCount, txtRateValue, txtPrice;
    private RelativeLayout main;


    public AdViewProductLarge(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        placeholder = new ShimmerFrameLayout(getContext());
        main = new RelativeLayout(getContext());

        View topView = getTopView();
        View centerView = getCoverView();

        // Ids are set before the panel's BELOW rule reads centerView.getId().
        topView.setId(createIdView());
        centerView.setId(createIdView());

        main.addView(topView);

        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The rule puts the info panel below the cover even though the panel is added first,
        // because RelativeLayout places children by their rules.
        centerParams.addRule(RelativeLayout.BELOW, centerView.getId());
        topView.setLayoutParams(centerParams);
        main.addView(centerView);


        placeholder.addView(main);
        placeholder.startShimmer();
        addView(placeholder);
    }

    @Override
    public void showAd(final MonsterAd monsterAd) {
    }

    private LinearLayout getTopView() {
        LinearLayout topView = new LinearLayout(getContext());
        topView.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topParams.setMargins(0, dpToPx(5), 0, 0);
        topView.setLayoutParams(topParams);


        LinearLayout leftTop = new LinearLayout(getContext());
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        leftTop.setLayoutParams(leftParams);
        leftTop.setOrientation(LinearLayout.VERTICAL);

        initTitle();
        leftTop.addView(mAppTitle);

        initSponsor();
        leftTop.addView(mSponsored);


        LinearLayout info = new LinearLayout(getContext());
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        info.setLayoutParams(infoParams);
        info.setOrientation(LinearLayout.HORIZONTAL);

        txtRateValue = new TextView(getContext());
        LinearLayout.LayoutParams txtRateValueParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A margin of 5 raw pixels, not dpToPx(5), so this gap does not scale with screen density.
        txtRateValueParams.rightMargin = 5;

        txtRateValue.setLayoutParams(txtRateValueParams);

        txtRateValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        info.addView(txtRateValue);

        ratingBar = new RatingBar(getContext(), null,
                android.R.attr.ratingBarStyleSmall);
        ratingBar.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // No starting rating is set, so the stars show the RatingBar default until something sets
        // one.
        ratingBar.setMax(5);
        ratingBar.setNumStars(5);

        info.addView(ratingBar);

        txtRateCount = new TextView(getContext());
        txtRateCount.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtRateCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        info.addView(txtRateCount);

        TextView divider = new TextView(getContext());
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A plain text separator between the rate count and the price.
        divider.setText(" - ");

        info.addView(divider);

        txtPrice = new TextView(getContext());
        txtPrice.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The price is the only text here with a fixed color; it is not tied to the base class
        // color getters.
        txtPrice.setTextColor(Color.RED);
        txtPrice.setTypeface(null, Typeface.BOLD);

        info.addView(txtPrice);


        leftTop.addView(info);

        FrameLayout frameLayout = new FrameLayout(getContext());
        // The panel color is a fixed hex value rather than one of the base class colors, and the
        // 5dp padding on all sides keeps the text off the panel's edges.
        frameLayout.setBackgroundColor(Color.parseColor("#FFF500"));
        FrameLayout.LayoutParams frmParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(frmParams);

        frameLayout.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
        frameLayout.addView(leftTop);

        topView.addView(frameLayout);
        return topView;
    }

    private ImageView getCoverView() {
        mCover = new ImageView9x16(getContext());
        mCover.setId(createIdView());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, dpToPx(5));
        mCover.setLayoutParams(params);
        // The cover uses plain white rather than PLACEHOLDER_COLOR, while its 250dp minimum height
        // still keeps it visible before any image is set.
        mCover.setBackgroundColor(Color.WHITE);
        mCover.setMinimumHeight(dpToPx(250));
        return mCover;
    }

    private void initTitle() {
        mAppTitle = new TextView(getContext());
        mAppTitle.setId(createIdView());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = dpToPx(5);
        mAppTitle.setLayoutParams(params);
        mAppTitle.setTypeface(null, Typeface.BOLD);
        mAppTitle.setTextColor(getTitleColor());
        mAppTitle.setMaxLines(1);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
        mAppTitle.setBackgroundColor(PLACEHOLDER_COLOR);
    }


    private void initSponsor() {
        mSponsored = new TextView(getContext());
        mSponsored.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The sponsor label text is fixed and never changed by this class.
        mSponsored.setText("Ad by Amazon");
        mSponsored.setTextColor(getSponsorColor());
        mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }


    @Override
    public void setTextColor(int color) {
        // Only the title and the sponsor label follow the new color; the rate value, count,
        // divider and price keep their own colors.
        super.setTextColor(color);
        mAppTitle.setTextColor(getTitleColor());
        mSponsored.setTextColor(getSponsorColor());
    }

    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
    }


    @Override
    public View getAdCoverView() {
        return mCover;
    }

    /**
     * Multiplies dp by the display density and adds 0.5 before the int cast, which truncates, so
     * positive results round to the nearest pixel. For example, 5dp at density 2.625 gives 13.125
     * + 0.5 = 13.625, which becomes 13; at density 1.5 it gives 7.5 + 0.5 = 8.0, which becomes 8.
     */
    @Override
    protected int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Parses num as a long and formats it with the default locale's grouping separator; under
     * comma grouping, "1234567" becomes "1,234,567". Any input parseLong rejects, such as "12.5",
     * a value beyond the long range or null, is caught and returned unchanged.
     */
    public String format(String num) {
        try {
            return String.format("%,d", Long.parseLong(num));
        } catch (NumberFormatException nfe) {
            return num;
        }
    }
}
