/*
 * Builds a large native-ad card in code and fills it from a MonsterAd. initView stacks four parts
 * in one RelativeLayout. A header row comes first, holding an icon, title, small star rating and a
 * sponsored label. The cover image sits below it, then a description block, then the action
 * button. Each part is anchored to the one above by a generated view id, and the whole card is
 * wrapped in a ShimmerFrameLayout whose shimmer starts at once. showAd later writes the ad's text,
 * rating and images into the views that initView created, then calls stopLoading.
 */
package com.facebook.adx.ads.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.ImageView9x16;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.lazylist.ImageLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdViewLarge extends BaseAdView {
	private ImageView mCover, mAppIcon;
	private TextView mAppTitle, mDescription, mSponsored;
	private RatingBar mRatingBar;
	private TextView mRateCount;
	private Button installButton;
	/**
	 * Kept as a field because initInstallButton reads its id to place the button. It must be
	 * assigned and given an id before that call.
	 */
	private View bottomView;

	public AdViewLarge(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		placeholder = new ShimmerFrameLayout(getContext());
		RelativeLayout main = new RelativeLayout(getContext());
		main.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		View topView = getTopView();
		View centerView = getCoverView();
		bottomView = getBottomView();
		// Ids are set before any RelativeLayout.BELOW rule reads them; a rule built from a view
		// that has no id yet has no valid anchor.
		topView.setId(createIdView());
		centerView.setId(createIdView());
		bottomView.setId(createIdView());

		main.addView(topView);

		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		centerParams.addRule(RelativeLayout.BELOW, topView.getId());
		// The 5dp bottom margin is the gap between the cover and the description block.
		centerParams.setMargins(0, 0, 0, dpToPx(5));
		centerView.setLayoutParams(centerParams);
		main.addView(centerView);

		RelativeLayout.LayoutParams paramsBottomView = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsBottomView.addRule(RelativeLayout.BELOW, centerView.getId());
		bottomView.setLayoutParams(paramsBottomView);
		main.addView(bottomView);
		// Must run after bottomView has its id, because the button's BELOW rule copies
		// bottomView.getId() when it is built; added last, the button ends up under the
		// description.
		initInstallButton();
		main.addView(installButton);

		placeholder.addView(main);
		// The shimmer runs from build time; showAd ends by calling stopLoading once the real
		// content is in place.
		placeholder.startShimmer();
		addView(placeholder);
	}

	@Override
	public void showAd(final MonsterAd monsterAd) {
		// This is the fallback when the ad has no rate or one that is not a number.
		float rate = 4.8f;
		// A null rate skips parseRate and keeps the fallback; otherwise the fallback is passed as
		// parseRate's second argument.
		if (monsterAd.getRate() != null) {
			rate = parseRate(monsterAd.getRate(), rate);
		}
		mAppTitle.setText(monsterAd.getTitle());
		installButton.setText(monsterAd.getCallAction());
		if (mDescription != null) {
			mDescription.setText(monsterAd.getDescription());
		}
		if (mRatingBar != null) {
			mRatingBar.setRating(rate);
		}

		if (mRateCount != null) {
			mRateCount.setText(String.format("(%s)", monsterAd.getRateCount()));
		}
		// Icon and banner URLs go to the ImageLoader singleton together with the target views
		// built in initView.
		ImageLoader.getInstance(getContext()).DisplayImage(monsterAd.getIcon(),
				mAppIcon);
		ImageLoader.getInstance(getContext()).DisplayImage(
				monsterAd.getBanner(), mCover);
		// Only the install button is clickable here. The listener captures monsterAd (hence final)
		// and calls goBrowser with this view's context; a later showAd call replaces it.
		installButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				monsterAd.goBrowser(getContext());
			}
		});
		// Called after every view has been filled, so the card leaves its loading state already
		// populated.
		stopLoading();
	}

	private LinearLayout getTopView() {
		LinearLayout topView = new LinearLayout(getContext());
		// Only the right and bottom sides are padded, so the icon sits flush with the card's left
		// edge.
		int padding = dpToPx(8);
		topView.setOrientation(LinearLayout.HORIZONTAL);
		topView.setPadding(0, 0, padding, dpToPx(5));
		topView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		initAppIcon();
		topView.addView(mAppIcon);

		LinearLayout rightTop = new LinearLayout(getContext());
		rightTop.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rightTop.setOrientation(LinearLayout.VERTICAL);

		initTitle();
		rightTop.addView(mAppTitle);
		// init rating bar
		RatingBar ratingBar = new RatingBar(getContext(), null,
				android.R.attr.ratingBarStyleSmall);
		ratingBar.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// With both max and star count at 5, one rating unit is one star.
		ratingBar.setMax(5);
		ratingBar.setNumStars(5);
		// 4.7 is what the stars show while loading; showAd overwrites it with the parsed rate or
		// the 4.8 fallback.
		ratingBar.setRating(4.7f);
		mRatingBar = ratingBar;

		rightTop.addView(ratingBar);

		initSponsor();
		rightTop.addView(mSponsored);

		topView.addView(rightTop);
		return topView;
	}

	private ImageView getCoverView() {
		mCover = new ImageView9x16(getContext());
		mCover.setId(createIdView());
		mCover.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// CENTER_CROP fills the whole view and crops any overflow instead of leaving empty bands.
		mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mCover.setBackgroundColor(PLACEHOLDER_COLOR);

		// The 250dp minimum keeps the empty cover tall enough to show as a placeholder block
		// before any banner is set.
		mCover.setMinimumHeight(dpToPx(250));
		return mCover;
	}

	private RelativeLayout getBottomView() {
		RelativeLayout bottomView = new RelativeLayout(getContext());
		int padding = dpToPx(8);
		bottomView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bottomView.setPadding(padding, 0, padding, 0);
		initDescription();
		bottomView.addView(mDescription);
		return bottomView;
	}

	private void initAppIcon() {
		mAppIcon = new ImageView(getContext());
		mAppIcon.setId(createIdView());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				dpToPx(50), dpToPx(50));
		params.rightMargin = dpToPx(8);
		mAppIcon.setLayoutParams(params);
		mAppIcon.setBackgroundColor(PLACEHOLDER_COLOR);
	}

	private void initTitle() {
		mAppTitle = new TextView(getContext());
		mAppTitle.setId(createIdView());
		mAppTitle.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mAppTitle.setTypeface(null, Typeface.BOLD);
		mAppTitle.setTextColor(getTitleColor());
		// The title is held to one line and cut with a trailing ellipsis.
		mAppTitle.setMaxLines(1);
		mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
		mAppTitle.setBackgroundColor(PLACEHOLDER_COLOR);
	}

	private void initSponsor() {
		mSponsored = new TextView(getContext());
		mSponsored.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mSponsored.setText("Sponsored");
		mSponsored.setTextColor(getSponsorColor());
		mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
	}

	private void initInstallButton() {
		installButton = new Button(getContext());
		RelativeLayout.LayoutParams paramsInstall = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsInstall.addRule(RelativeLayout.BELOW, bottomView.getId());

		// 4dp margins on the sides and top, none at the bottom.
		paramsInstall.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), 0);

		installButton.setLayoutParams(paramsInstall);
		// Both minimums are zeroed, the View one and the TextView one, so the button's height
		// comes only from its 15dp vertical padding and its text, not from a theme default.
		installButton.setMinimumHeight(0);
		installButton.setMinHeight(0);
		installButton.setPadding(dpToPx(10), dpToPx(15),
				dpToPx(10), dpToPx(15));
		installButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		installButton.setTextColor(getButtonTextColor());

		GradientDrawable border = new GradientDrawable();
		border.setColor(getButtonColor());
		// The stroke is 1 pixel in the fill color, and the corner radius is 4 pixels; both are raw
		// pixels and not passed through dpToPx.
		border.setStroke(1, getButtonColor());
		border.setCornerRadius(4);

		// setBackground exists from API 16 (Jelly Bean); older devices use setBackgroundDrawable
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			installButton.setBackground(border);

        } else {
			installButton.setBackgroundDrawable(border);
        }
	}

	private void initDescription() {
		mDescription = new TextView(getContext());
		mDescription.setId(createIdView());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = dpToPx(8);
		mDescription.setLayoutParams(params);
		// setLines(2) fixes the height at two lines, so a short description still reserves both
		// lines and a longer one ends in an ellipsis.
		mDescription.setLines(2);
		mDescription.setEllipsize(TextUtils.TruncateAt.END);
		mDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mDescription.setTextColor(getDescriptionColor());
		mDescription.setBackgroundColor(PLACEHOLDER_COLOR);
	}

	@Override
	public void setTextColor(int color) {
		// The colors are read back from the base getters after super.setTextColor, so they see
		// whatever that call changed. This needs the views from initView to exist already.
		super.setTextColor(color);
		mAppTitle.setTextColor(getTitleColor());
		mSponsored.setTextColor(getSponsorColor());
		mDescription.setTextColor(getDescriptionColor());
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
	public TextView getAdDescriptionView() {
		return mDescription;
	}

	@Override
	public Button getAdActionView() {
		return installButton;
	}

	@Override
	public View getAdCoverView() {
		return mCover;
	}

	@Override
	public RatingBar getAdRating() {
		return mRatingBar;
	}
}
