/*
 * Lays out an interstitial ad screen in code: a round countdown badge at the top right and, below
 * it, a white card with a cover image, an icon beside the title and advertiser line, a description
 * and an action button at the bottom. showAd fills the card from a MonsterAd, swaps in new icon
 * and cover views for the image loads, paints a random dark vertical gradient behind the card and
 * starts the countdown. The badge shows the remaining seconds and becomes a close control,
 * finishing the host Activity, only when the timer ends.
 */
package com.facebook.adx.ads.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.ImageView9x16;
import com.facebook.adx.commons.Convert;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.lazylist.ImageLoader;
import com.facebook.adx.store.SquareImageView;

import java.util.Random;

public class InterstitialAdViewLayout extends BaseAdView implements Countdown, GradientBackground {

    private ImageView icon;
    private ImageView cover;
    private Button action;
    private TextView title;
    private TextView description;
    private TextView advertiser;
    private TextView cancel;
    /**
     * Runs for 6000 ms and ticks every 1000 ms. Integer division floors, so 4999 ms left shows 4,
     * and under 1000 ms shows X.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(6 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            long number = millisUntilFinished / 1000;
            if (number > 0) cancel.setText(Long.toString(number));
            else cancel.setText("X");
        }

        @Override
        public void onFinish() {
            cancel.setText("X");
            // The click listener is attached only here, so tapping the badge before the countdown
            // ends does nothing; the context must be an Activity for the cast to work.
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.wtf("InterstitialAdViewLayout", "click finish");
                    ((Activity) getContext()).finish();
                }
            });
        }
    };

    public InterstitialAdViewLayout(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // initCancel must run first, because the card's BELOW rule uses the badge's id.
        initCancel();
        initAdsLayout();
        // The black backdrop shows until showAd replaces it with a gradient.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void showAd(MonsterAd monsterAd) {
        getAdTitleView().setText(monsterAd.getTitle());
        // The icon and cover are swapped for new views just before loading images. The new views
        // keep the old ids and layout params, so sibling rules such as RIGHT_OF icon and BELOW
        // cover still resolve, and take the old views' fields, so a later showAd swaps them again.
        ImageLoader.getInstance(getContext()).DisplayImage(monsterAd.getIcon(), replaceWithAdIconView(getAdIconView()));
        ImageLoader.getInstance(getContext()).DisplayImage(monsterAd.getBanner(), replaceWithMediaView(getAdCoverView()));
        getAdDescriptionView().setText(monsterAd.getDescription());
        getAdActionView().setText(monsterAd.getCallAction());
        // For example, a rate of "4.5" and a rate count of "120" give "4.5 ★ ( 120+ )".
        getAdvertiserView().setText(monsterAd.getRate() + " ★ " + String.format("( %s+ )", monsterAd.getRateCount()));
        // Each call to showAd paints two new random dark colours.
        setBackgroundGradient(0, 0);
        startCountdown();
    }

    private void initCancel() {
        cancel = new TextView(getContext());
        // The id lets the card be placed BELOW the badge.
        cancel.setId(Convert.createIdView());
        cancel.setTypeface(null, Typeface.BOLD);
        cancel.setTextColor(Color.WHITE);
        cancel.setBackground(createBgCancel());
        // Shows "5" before the first timer tick replaces it.
        cancel.setText("5");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Convert.dpToPx(getContext(), 36), Convert.dpToPx(getContext(), 36));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = Convert.dpToPx(getContext(), 16);
        layoutParams.rightMargin = Convert.dpToPx(getContext(), 16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setLayoutParams(layoutParams);
        addView(cancel);
    }

    private void initAdsLayout() {
        RelativeLayout adsLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The card fills the space under the badge, with 16dp margins on every side.
        adsParams.addRule(RelativeLayout.BELOW, cancel.getId());
        adsParams.topMargin = Convert.dpToPx(getContext(), 16);
        adsParams.leftMargin = Convert.dpToPx(getContext(), 16);
        adsParams.rightMargin = Convert.dpToPx(getContext(), 16);
        adsParams.bottomMargin = Convert.dpToPx(getContext(), 16);
        adsLayout.setLayoutParams(adsParams);
        adsLayout.setBackgroundColor(Color.WHITE);
        addView(adsLayout);

        cover = new ImageView9x16(getContext());
        // The id is needed for the BELOW-cover rules on the icon and title.
        cover.setId(Convert.createIdView());
        cover.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        adsLayout.addView(cover);

        icon = new ImageView(getContext());
        icon.setId(Convert.createIdView());
        // The icon is an 80dp square under the cover on the left with 32dp margins; the title and
        // advertiser line sit to its right.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(Convert.dpToPx(getContext(), 80), Convert.dpToPx(getContext(), 80));
        iconParams.addRule(RelativeLayout.BELOW, cover.getId());
        iconParams.leftMargin = Convert.dpToPx(getContext(), 32);
        iconParams.rightMargin = Convert.dpToPx(getContext(), 32);
        iconParams.topMargin = Convert.dpToPx(getContext(), 32);
        iconParams.bottomMargin = Convert.dpToPx(getContext(), 32);
        icon.setLayoutParams(iconParams);
        adsLayout.addView(icon);

        title = new TextView(getContext());
        title.setId(Convert.createIdView());
        // The title colour is read from the base view once, here; later changes to it do not reach
        // this text unless it is set again.
        title.setTextColor(getTitleColor());
        title.setTypeface(null, Typeface.BOLD);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = Convert.dpToPx(getContext(), 32);
        titleParams.rightMargin = Convert.dpToPx(getContext(), 32);
        titleParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        titleParams.addRule(RelativeLayout.BELOW, cover.getId());
        title.setLayoutParams(titleParams);
        adsLayout.addView(title);

        action = new Button(getContext());
        action.setId(Convert.createIdView());
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        actionParams.rightMargin = Convert.dpToPx(getContext(), 16);
        actionParams.leftMargin = Convert.dpToPx(getContext(), 16);
        actionParams.bottomMargin = Convert.dpToPx(getContext(), 16);
        actionParams.topMargin = Convert.dpToPx(getContext(), 16);
        // The button is pinned to the bottom of the card with 16dp margins and a fixed blue fill.
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        action.setLayoutParams(actionParams);
        action.setTextColor(Color.WHITE);
        action.setTypeface(null, Typeface.BOLD);
        action.setAllCaps(true);
        action.setBackgroundColor(Color.parseColor("#2466b7"));
        adsLayout.addView(action);

        description = new TextView(getContext());
        description.setId(Convert.createIdView());
        description.setTextColor(getTitleColor());
        description.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descParams.leftMargin = Convert.dpToPx(getContext(), 32);
        descParams.rightMargin = Convert.dpToPx(getContext(), 32);
        // The description sits under the icon, so it begins below the icon's 32dp bottom margin.
        descParams.addRule(RelativeLayout.BELOW, icon.getId());
        description.setLayoutParams(descParams);
        adsLayout.addView(description);

        advertiser = new TextView(getContext());
        advertiser.setId(Convert.createIdView());
        advertiser.setTextColor(getTitleColor());
        advertiser.setMaxLines(1);
        advertiser.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams advertiserParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The advertiser line goes below the title and right of the icon, on a single ellipsized
        // line.
        advertiserParams.addRule(RelativeLayout.BELOW, title.getId());
        advertiserParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        advertiserParams.topMargin = Convert.dpToPx(getContext(), 8);
        advertiser.setLayoutParams(advertiserParams);
        adsLayout.addView(advertiser);
    }

    /**
     * A dark grey oval behind the badge's white text.
     */
    private Drawable createBgCancel() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#333333"));
        return drawable;
    }

    /**
     * The icon and cover getters return whatever view is current, which the replace methods update
     * after each swap.
     */
    @Override
    public View getAdIconView() {
        return icon;
    }

    @Override
    public View getAdCoverView() {
        return cover;
    }

    @Override
    public Button getAdActionView() {
        return action;
    }

    @Override
    public TextView getAdTitleView() {
        return title;
    }

    @Override
    public TextView getAdDescriptionView() {
        return description;
    }

    @Override
    public TextView getAdvertiserView() {
        return advertiser;
    }

    @Override
    public void startCountdown() {
        countDownTimer.start();
    }

    @Override
    public void setBackgroundGradient(int start, int end) {
        // Fills the view from top to bottom with two independently chosen random dark colours.
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{randomDarkColor(), randomDarkColor()});
        setBackground(gradient);
    }

    private int randomDarkColor() {
        // Each channel is 0 to 99 out of 255, so colours stay dark, for example rgb(42, 17, 88).
        Random random = new Random();
        int r = random.nextInt(100);
        int g = random.nextInt(100);
        int b = random.nextInt(100);
        return Color.rgb(r, g, b);
    }

    /**
     * The view needs a parent, since getParent is used without a check. The new SquareImageView
     * goes in at the same child index, so drawing order and sibling positions stay the same.
     */
    private ImageView replaceWithAdIconView(View view) {
        ViewGroup vg = (ViewGroup) view.getParent();
        int index = vg.indexOfChild(view);
        SquareImageView icon = new SquareImageView(getContext());
        icon.setId(view.getId());
        icon.setLayoutParams(view.getLayoutParams());
        vg.removeView(view);
        vg.addView(icon, index);
        this.icon = icon;
        return icon;
    }

    private ImageView replaceWithMediaView(View view) {
        ViewGroup vg = (ViewGroup) view.getParent();
        // Returns null when the view is detached. The image is then handed a null target.
        if (vg != null) {
            // Reusing the index, id and layout params puts the new cover exactly where the old one
            // was.
            int index = vg.indexOfChild(view);
            ImageView cover = new ImageView9x16(getContext());
            cover.setId(view.getId());
            cover.setLayoutParams(view.getLayoutParams());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            vg.removeView(view);
            vg.addView(cover, index);
            // Updating the field makes getAdCoverView return the new view, so the next showAd
            // replaces that one in turn.
            this.cover = cover;
            return cover;
        }
        return null;
    }
}
