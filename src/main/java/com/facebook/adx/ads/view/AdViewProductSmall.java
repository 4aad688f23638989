/*
 * Builds a small product-style ad card in code: an icon on the left and, beside it, a padded
 * colored panel holding a one-line bold title and a row with rating value, small star bar, rating
 * count, a separator and a bold red price. initView wraps this tree in a shimmer container, starts
 * the shimmer and attaches it, so the card first shows as an animated loading placeholder with the
 * icon and title painted in the placeholder color. setTextColor forwards to the base class and
 * then reapplies the title and sponsor colors. dpToPx converts density-independent pixels with
 * rounding, and format adds digit grouping to whole-number strings.
 */
package com.facebook.adx.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdViewProductSmall extends BaseAdView {

    private ImageView mAppIcon;
    private TextView mAppTitle;
    private TextView mSponsored;
    private TextView txtRateValue;
    private RatingBar ratingBar;
    private TextView txtRateCount;
    private TextView txtPrice;
    private RelativeLayout main;

    public AdViewProductSmall(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // The shimmer container is the single child added to this view, so the whole card animates
        // while it loads.
        placeholder = new ShimmerFrameLayout(getContext());

        main = new RelativeLayout(getContext());
        LinearLayout top = getTopView();
        top.setId(createIdView());
        main.addView(top);
        // -1 and -2 mean MATCH_PARENT and WRAP_CONTENT, so the row spans the width and takes its
        // content's height; these RelativeLayout params replace the LinearLayout params set inside
        // getTopView, including its 5 dp top margin.
        RelativeLayout.LayoutParams paramTop = new RelativeLayout.LayoutParams(-1, -2);
        top.setLayoutParams(paramTop);

        placeholder.addView(main);

        placeholder.startShimmer();
        this.addView(placeholder);

    }

    @Override
    public void showAd(MonsterAd ad) {

    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Runs after the base call so that getTitleColor reads whatever state that call updated.
        mAppTitle.setTextColor(getTitleColor());
        // The sponsor label is never created in this layout
        if (mSponsored != null) {
            mSponsored.setTextColor(getSponsorColor());
        }
    }

    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
    }

    private LinearLayout getTopView() {
        LinearLayout top = new LinearLayout(getContext());
        top.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramTop = new LinearLayout.LayoutParams(-1, -2);
        paramTop.setMargins(0, dpToPx(5), 0, 0);
        top.setLayoutParams(paramTop);

        LinearLayout left = new LinearLayout(getContext());
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(-1, -2);
        left.setLayoutParams(leftParams);
        left.setOrientation(LinearLayout.VERTICAL);



        // initAppIcon must run first because it assigns mAppIcon; the icon is added before the
        // panel so it sits leftmost.
        initAppIcon();
        top.addView(mAppIcon);

        initTitle();
        left.addView(mAppTitle);

        LinearLayout rates = new LinearLayout(getContext());
        LinearLayout.LayoutParams paramRates = new LinearLayout.LayoutParams(-2, -2);
        rates.setLayoutParams(paramRates);
        rates.setOrientation(LinearLayout.HORIZONTAL);

        txtRateValue = new TextView(getContext());
        LinearLayout.LayoutParams rateValueParams = new LinearLayout.LayoutParams(-2, -2);
        // This margin is in raw pixels, not passed through dpToPx like the other spacings.
        rateValueParams.rightMargin = 5;
        txtRateValue.setLayoutParams(rateValueParams);
        txtRateValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rates.addView(txtRateValue);

        // The small rating-bar style gives the compact star bar; with max and star count both 5, a
        // rating of 3.5 fills three and a half stars.
        ratingBar = new RatingBar(getContext(), null, android.R.attr.ratingBarStyleSmall);
        LinearLayout.LayoutParams ratingBarParams = new LinearLayout.LayoutParams(-2, -2);
        ratingBar.setLayoutParams(ratingBarParams);
        ratingBar.setMax(5);
        ratingBar.setNumStars(5);
        rates.addView(ratingBar);

        txtRateCount = new TextView(getContext());
        LinearLayout.LayoutParams rateCountParams = new LinearLayout.LayoutParams(-2, -2);

        txtRateCount.setLayoutParams(rateCountParams);
        txtRateCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rates.addView(txtRateCount);

        TextView txtSeparator = new TextView(getContext());
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(-2, -2);
        txtSeparator.setLayoutParams(separatorParams);
        txtSeparator.setText(" - ");
        rates.addView(txtSeparator);

        txtPrice = new TextView(getContext());
        LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(-2, -2);
        txtPrice.setLayoutParams(priceParams);
        txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtPrice.setTextColor(Color.RED);
        txtPrice.setTypeface(null, Typeface.BOLD);
        rates.addView(txtPrice);

        left.addView(rates);

        FrameLayout frameLayout = new FrameLayout(getContext());
        // The color fills only the text panel, not the icon beside it.
        frameLayout.setBackgroundColor(Color.parseColor("#FFF500"));
        FrameLayout.LayoutParams paramTop2 = new FrameLayout.LayoutParams(-1, -2);
        frameLayout.setLayoutParams(paramTop2);
        frameLayout.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
        frameLayout.addView(left);

        top.addView(frameLayout);

        return top;
    }

    private void initTitle() {
        mAppTitle = new TextView(getContext());
        mAppTitle.setId(createIdView());
        LinearLayout.LayoutParams paramTitle = new LinearLayout.LayoutParams(-1, -2);
        // Keeps the ellipsized title from touching the panel's right edge.
        paramTitle.rightMargin = dpToPx(5);
        mAppTitle.setLayoutParams(paramTitle);
        mAppTitle.setTypeface(null, Typeface.BOLD);
        mAppTitle.setTextColor(getTitleColor());

        // A long title stays on one line and is cut with a trailing ellipsis.
        mAppTitle.setMaxLines(1);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
        mAppTitle.setBackgroundColor(PLACEHOLDER_COLOR);
    }

    private void initAppIcon() {
        mAppIcon = new ImageView(getContext());
        mAppIcon.setId(createIdView());
        LinearLayout.LayoutParams paramIcon = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));

        paramIcon.rightMargin = dpToPx(8);
        mAppIcon.setLayoutParams(paramIcon);
        mAppIcon.setBackgroundColor(PLACEHOLDER_COLOR);

    }


    private void initSponsor() {
        mSponsored = new TextView(getContext());

        LinearLayout.LayoutParams paramSponsored = new LinearLayout.LayoutParams(-2, -2);
        mSponsored.setLayoutParams(paramSponsored);
        mSponsored.setText("Ad by Amazon");
        mSponsored.setTextColor(getSponsorColor());
        mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

    }




    @Override
    protected int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 5 dp at density 2.625 gives 13.125 +
        // 0.5 = 13.625, so 13 px; 50 dp at 1.5 gives 75.
        return (int) (dp * density + .5f);
    }

    /**
     * Whole numbers in long range get grouped, so "1234567" becomes "1,234,567" with the default
     * locale's separator; decimals such as "4.5", empty, overflowing or null input throw
     * NumberFormatException and come back unchanged.
     */
    public String format(String oldstyle){


        String newstyle = "";
        try {
            Long longv = Long.parseLong(oldstyle);
            newstyle =String.format("%,d",longv);

        }catch (NumberFormatException ex){
            newstyle = oldstyle;
        }

        return newstyle;

    }

}
