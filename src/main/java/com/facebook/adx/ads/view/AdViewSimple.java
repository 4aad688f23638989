/*
 * Builds a compact app-install ad card: a 64 dp icon beside a column of bold one-line title,
 * italic sponsored label and rounded install button, inside a 4 dp margined frame within a shimmer
 * placeholder that starts animating in initView. showAd fills title, button label, optional rating
 * and icon from a MonsterAd. It makes both the button and the whole view open the ad through
 * goBrowser, then stops loading and shows the view. The getters hand these views to the base
 * class, and setTextColor reapplies title and sponsor colors.
 */
package com.facebook.adx.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.lazylist.ImageLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdViewSimple extends BaseAdView {

    private ImageView mAppIcon;
    private TextView mAppTitle;
    private Button installButton;
    private TextView mSponsored;

    public AdViewSimple(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Falls back to this gray unless the view's background is a plain ColorDrawable, whose
        // color is then taken; a null, gradient or image background keeps the fallback.
        int placeHolderBackgroundColor = Color.parseColor("#F6F6F6");

        Drawable drawable = getBackground();

        if(drawable instanceof ColorDrawable) {
            placeHolderBackgroundColor = ((ColorDrawable) drawable).getColor();
        }

        placeholder = new ShimmerFrameLayout(getContext());
        placeholder.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        FrameLayout frame = new FrameLayout(getContext());
        FrameLayout.LayoutParams paramerBase = new FrameLayout.LayoutParams(-1, -2);
        paramerBase.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
        frame.setLayoutParams(paramerBase);

        LinearLayout main = new LinearLayout(getContext());
        main.setOrientation(LinearLayout.HORIZONTAL);
        main.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        initAppIcon();
        main.addView(mAppIcon);

        LinearLayout layoutText = new LinearLayout(getContext());
        layoutText.setOrientation(LinearLayout.VERTICAL);
        layoutText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        // These must run before the addView calls below, since they create the fields; adding a
        // null child would throw.
        initTitle();
        initSponsor();

        layoutText.addView(mAppTitle);
        layoutText.addView(mSponsored);

        initInstallButton();
        layoutText.addView(installButton);


        main.addView(layoutText);

        frame.addView(main);
        placeholder.addView(frame);

        placeholder.startShimmer();
        this.addView(placeholder);

    }

    @Override
    public void showAd(final MonsterAd monsterAd) {
        // getAdTitleView returns mAppTitle, so both lines set the same view.
        getAdTitleView().setText(monsterAd.getTitle());
        mAppTitle.setText(monsterAd.getTitle());
        installButton.setText(monsterAd.getCallAction());

        // The rating is applied only when the base class supplies a rating view; a non-numeric
        // rate makes Float.parseFloat throw NumberFormatException, and a null rate throws
        // NullPointerException.
        if (getAdRating() != null)
            getAdRating().setRating(Float.parseFloat(monsterAd.getRate()));

        // Loads the icon URL into mAppIcon, which getAdIconView returns.
        ImageLoader.getInstance(getContext()).DisplayImage(monsterAd.getIcon(), getAdIconView());
        // The button needs its own listener because a clickable child consumes its taps, so the
        // view-level listener below would not see them.
        installButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monsterAd.goBrowser(getContext());
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monsterAd.goBrowser(getContext());
            }
        });
        stopLoading();
        this.setVisibility(VISIBLE);
    }

    private void initAppIcon() {
        mAppIcon = new ImageView(getContext());
        mAppIcon.setId(createIdView());
        LinearLayout.LayoutParams paramIcon = new LinearLayout.LayoutParams(dpToPx(64), dpToPx(64));
        paramIcon.rightMargin = dpToPx(8);
        mAppIcon.setLayoutParams(paramIcon);
        mAppIcon.setBackgroundColor(PLACEHOLDER_COLOR);
    }

    private void initTitle() {
        mAppTitle = new TextView(getContext());
        mAppTitle.setId(createIdView());
        LinearLayout.LayoutParams paramTitle = new LinearLayout.LayoutParams(-1, -2);
        mAppTitle.setLayoutParams(paramTitle);
        mAppTitle.setTypeface(null, Typeface.BOLD);
        mAppTitle.setTextColor(getTitleColor());
        mAppTitle.setMaxLines(1);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
        mAppTitle.setBackgroundColor(PLACEHOLDER_COLOR);
        mAppTitle.setTextColor(getTitleColor());
    }

    private void initSponsor() {
        mSponsored = new TextView(getContext());
        LinearLayout.LayoutParams paramSponsored = new LinearLayout.LayoutParams(-1, -2);
        mSponsored.setLayoutParams(paramSponsored);
        mSponsored.setText("Sponsored");
        mSponsored.setTypeface(null, Typeface.ITALIC);
        mSponsored.setTextColor(getSponsorColor());
        mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

    }

    private void initInstallButton() {
        installButton = new Button(getContext());
        installButton.setId(createIdView());
        RelativeLayout.LayoutParams paramsInstall = new RelativeLayout.LayoutParams(-2, -2);
        paramsInstall.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsInstall.setMargins(0, dpToPx(4), 0, 0);
        installButton.setLayoutParams(paramsInstall);
        // Both minimums are cleared because View and TextView keep separate ones; with either left
        // at its theme default the button would be taller than its 6 dp vertical padding allows.
        installButton.setMinimumHeight(0);
        installButton.setMinHeight(0);
        installButton.setPadding(dpToPx(25), dpToPx(6), dpToPx(25), dpToPx(6));
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        installButton.setTextColor(getButtonTextColor());

        GradientDrawable border = new GradientDrawable();
        border.setColor(getButtonColor());
        // The 1 px stroke uses the fill color, so the edge blends into the fill; the 6 px corner
        // radius is also raw pixels.
        border.setStroke(1, getButtonColor());
        border.setCornerRadius(6.0f);
        // setBackground only exists from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            installButton.setBackgroundDrawable(border);
        } else {
            installButton.setBackground(border);
        }
    }

    @Override
    public void setTextColor( int color) {
        super.setTextColor(color);
        mAppTitle.setTextColor(getTitleColor());
        // No null check here: this relies on initView having created mSponsored before any call.
        mSponsored.setTextColor(getSponsorColor());
    }



    @Override
    public ImageView getAdIconView() {
        return mAppIcon;
    }


    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
    }

    @Override
    public Button getAdActionView() {
        return installButton;
    }

}
