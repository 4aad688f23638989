/*
 * Builds a full-screen ad screen in code and fills it from a MonsterAd. initView creates a cover
 * image at the top, an action button pinned to the bottom, and a vertical column between them
 * holding the icon, title, advertiser name, rating bar, review detail and description, with a
 * round close button in the top right corner. showAd applies the base view's colours, loads images
 * through ImageLoader, sets the texts and makes the button open the ad's link. The fields are set
 * only by initView, so showAd and the getters need initView to have run first.
 */
package com.facebook.adx.ads.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.ImageView9x16;
import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.Convert;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.lazylist.ImageLoader;

public class FullScreenAdView extends BaseAdView {

    /**
     * Child views created in initView; each stays null until initView runs.
     */
    private TextView title;
    private TextView description;
    private ImageView cover;
    private ImageView close;
    private ImageView icon;
    private ImageView store;
    private Button actionButton;
    private RatingBar ratingBar;
    private TextView advertiserName;
    private TextView rateDetail;

    public FullScreenAdView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // The cover fills the width and wraps its height, and gets a generated id so the centre
        // column can be placed below it.
        cover = new ImageView9x16(getContext());
        cover.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Without an id, the BELOW rule on the centre column could not refer to the cover.
        cover.setId(Convert.createIdView());
        addView(cover);
        actionButton = new Button(getContext());
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The button sits at the bottom of the screen with 32dp side margins and 16dp above and
        // below.
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        actionParams.leftMargin = Convert.dpToPx(getContext(), 32);
        actionParams.rightMargin = Convert.dpToPx(getContext(), 32);
        actionParams.topMargin = Convert.dpToPx(getContext(), 16);
        actionParams.bottomMargin = Convert.dpToPx(getContext(), 16);
        actionButton.setLayoutParams(actionParams);
        actionButton.setTextColor(Color.WHITE);
        // Green is this view's button colour until a caller sets another through setButtonColor.
        setButtonColor(Color.parseColor("#37af1c"));
        // createBgAction reads getButtonColor, so this must follow setButtonColor; otherwise the
        // button's normal state would use the earlier colour.
        actionButton.setBackground(createBgAction());
        // The id lets the centre column be placed ABOVE the button.
        actionButton.setId(Convert.createIdView());
        addView(actionButton);

        LinearLayout centerViews = new LinearLayout(getContext());
        // The height is MATCH_PARENT, but the ABOVE and BELOW rules limit it, so the column fills
        // just the space between cover and button.
        RelativeLayout.LayoutParams centerViewsParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        centerViewsParams.addRule(RelativeLayout.ABOVE, actionButton.getId());
        centerViewsParams.addRule(RelativeLayout.BELOW, cover.getId());
        centerViews.setLayoutParams(centerViewsParams);
        centerViews.setGravity(Gravity.CENTER_HORIZONTAL);
        centerViews.setOrientation(LinearLayout.VERTICAL);
        // The padding is 32dp on the sides and 16dp on top, with none at the bottom.
        centerViews.setPadding(Convert.dpToPx(getContext(), 32), Convert.dpToPx(getContext(), 16),
                Convert.dpToPx(getContext(), 32), 0);
        addView(centerViews);

        icon = new ImageView(getContext());
        // The icon is a fixed 64dp square.
        icon.setLayoutParams(new LinearLayout.LayoutParams(Convert.dpToPx(getContext(), 64),
                Convert.dpToPx(getContext(), 64)));

        centerViews.addView(icon);

        title = new TextView(getContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = Convert.dpToPx(getContext(), 16);
        title.setLayoutParams(titleParams);
        title.setTypeface(null, Typeface.BOLD);
        // Long titles stop at two lines and end in an ellipsis.
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        centerViews.addView(title);

        advertiserName = new TextView(getContext());
        advertiserName.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        advertiserName.setTextColor(Color.BLACK);
        // At half opacity, the advertiser name reads as secondary to the title.
        advertiserName.setAlpha(0.5f);
        advertiserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        centerViews.addView(advertiserName);

        // Uses the platform's small rating bar style.
        ratingBar = new RatingBar(getContext(), null, android.R.attr.ratingBarStyleSmall);
        LinearLayout.LayoutParams ratingBarParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ratingBarParams.topMargin = Convert.dpToPx(getContext(), 16);
        ratingBar.setLayoutParams(ratingBarParams);
        centerViews.addView(ratingBar);

        rateDetail = new TextView(getContext());
        rateDetail.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Stays hidden until showAd finds a rate count.
        rateDetail.setVisibility(GONE);
        rateDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        centerViews.addView(rateDetail);

        description = new TextView(getContext());
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The description sits 32dp below the rating rows and is limited to two lines.
        descriptionParams.topMargin = Convert.dpToPx(getContext(), 32);
        description.setLayoutParams(descriptionParams);
        description.setLayoutParams(descriptionParams);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        description.setGravity(Gravity.CENTER_HORIZONTAL);
        description.setMaxLines(2);
        description.setEllipsize(TextUtils.TruncateAt.END);
        description.setPadding(Convert.dpToPx(getContext(), 32), 0,
                Convert.dpToPx(getContext(), 32), 0);
        centerViews.addView(description);

        // The close button is a 24dp square, 8dp from the top and right edges, and is added last
        // so it draws over the cover.
        close = new ImageView(getContext());
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                Convert.dpToPx(getContext(), 24), Convert.dpToPx(getContext(), 24));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.rightMargin = Convert.dpToPx(getContext(), 8);
        closeParams.topMargin = Convert.dpToPx(getContext(), 8);
        close.setLayoutParams(closeParams);
        close.setBackground(createBg());
        // BitmapUtils decodes the close icon from an embedded Base64 image.
        close.setImageBitmap(BitmapUtils.bitmapFromBase64("iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAYAAABV7bNHAAABSUlEQVR42u3ayw6CMBBA0a7w43z8KGri4+NkhSWRpAsRsLQz096bzL6cBE1LnSMiIiIiIiIioolOflo/jeAadn4ufvYacTo/vZ+bENKA8/ysodOEFOL0QkghTh8gHTTi5Eb6hhMiHSWBzhMLG+eeGOkXzjitJFDzQZBAWoIj9XsojmQGRwLJHE6I9JhZ+CNy4WZxciCZx0mJVAxOCqTicLZEKhYnRJp7wOfEAxaPE4NUDc4/SNXhrEWqEmfNq1MtTixSFTj/IlWFsxapShyAeMX4keZvXiPOACB1xm0Cp3GyHwLU44TbkiqQYjaexSNtsSvP8SHALE6xSCnOc4pBSnnYZR4px0mgWaScx6QxHwKKxzGHJHnAbgLpKry5XIJ0kQQaLkpqvoL3cgoucx6czkucKnDGjk7XNWBVOGNcJCciIiIiIiIi0t8b55hYiHsFa1kAAAAASUVORK5CYII="));
        // The click casts the context to Activity and finishes it, so this view must be created
        // with an Activity context; any other context throws ClassCastException.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) getContext()).finish();
            }
        });
        addView(close);
    }

    /**
     * Backs the close icon with a partly transparent white oval so it stays visible on any cover
     * image.
     */
    private Drawable createBg() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#90FFFFFF"));
        return drawable;
    }

    /**
     * A StateListDrawable picks the first entry whose states match, so the empty catch-all state
     * must come after the pressed state; in the other order, the pressed colour would never show.
     */
    private StateListDrawable createBgAction() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Fades over 400 ms when leaving a state, such as on release after a press.
        stateListDrawable.setExitFadeDuration(400);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createRectangle(Color.parseColor("#298c13")));
        stateListDrawable.addState(new int[]{}, createRectangle(getButtonColor()));
        return stateListDrawable;
    }

    /**
     * A filled rectangle with 3dp corners, converted to pixels for this context.
     */
    private Drawable createRectangle(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(Convert.dpToPx(getContext(), 3));
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    @Override
    public void showAd(final MonsterAd monsterAd) {
        // The base view's colours apply here, so its setters called before showAd take effect.
        getAdTitleView().setTextColor(getTitleColor());
        // Rebuilding the background here lets a button colour set after initView reach the normal
        // state.
        getAdActionView().setTextColor(getButtonTextColor());
        getAdActionView().setBackground(createBgAction());
        // With no banner, the cover is left as it is; the icon below is loaded without such a
        // check.
        if (monsterAd.getBanner() != null) {
            ImageLoader.getInstance(getContext()).DisplayImage(monsterAd.getBanner(), getAdCoverView());
        }
        getAdTitleView().setText(monsterAd.getTitle());
        ImageLoader.getInstance(getContext()).DisplayImage(monsterAd.getIcon(), getAdIconView());
        getAdDescriptionView().setText(monsterAd.getDescription());
        getAdActionView().setText(monsterAd.getCallAction());
        // A rate that is missing or not a number such as "4.5" leaves the bar as it is.
        getAdRating().setRating(parseRate(monsterAd.getRate(), getAdRating().getRating()));
        // Skips both a null name and the literal text "null", leaving the advertiser view's
        // earlier text (empty on a first show).
        if (monsterAd.getDevName() != null && !monsterAd.getDevName().equals("null")) {
            getAdvertiserView().setText(monsterAd.getDevName());
        }
        // For example, a rate of "4.5" and a rate count of "120" show "(4.5 - 120 reviews)".
        if (monsterAd.getRateCount() != null) {
            rateDetail.setVisibility(VISIBLE);
            rateDetail.setText(String.format("(%s - %s reviews)", monsterAd.getRate(), monsterAd.getRateCount()));
        }

        // A tap hands this view's context to the ad, which opens its link.
        getAdActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monsterAd.goBrowser(getContext());
            }
        });
    }

    /**
     * These getters return the views built in initView, for the base class and callers to use.
     */
    @Override
    public Button getAdActionView() {
        return actionButton;
    }

    @Override
    public ImageView getAdCoverView() {
        return cover;
    }

    @Override
    public ImageView getAdIconView() {
        return icon;
    }

    @Override
    public RatingBar getAdRating() {
        return ratingBar;
    }

    @Override
    public TextView getAdDescriptionView() {
        return description;
    }

    @Override
    public TextView getAdTitleView() {
        return title;
    }

    @Override
    public TextView getAdvertiserView() {
        return advertiserName;
    }

    @Override
    public ImageView getStoreView() {
        return store;
    }
}
