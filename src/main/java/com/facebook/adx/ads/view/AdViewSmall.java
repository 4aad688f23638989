/*
 * Builds a compact ad row in code: an icon on the left, then a bold one-line title, a small rating
 * bar and a "Sponsored" label stacked beside it, and an action button on the right, all wrapped in
 * a shimmering placeholder until data arrives. The base constructor calls initView before this
 * class's own field initializers run, so the views already exist when this constructor reapplies
 * the text colors. showAd fills the views from a MonsterAd, swaps the button for an image when the
 * call to action is "play game", wires the click, ends the loading state through stopLoading and
 * adds a small corner badge.
 */
package com.facebook.adx.ads.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.lazylist.ImageLoader;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdViewSmall extends BaseAdView {

    private Button mActionButton;
    private ImageView mAppIcon;
    private TextView mAppTitle;
    private TextView mSponsored;
    private RatingBar mRatingBar;
    /**
     * Base64 image data for the "play game" button, decoded in showAd by
     * BitmapUtils.bitmapFromBase64. Its initializer runs only after the base constructor has
     * finished initView, so the field is null during initView and is read only later, as showAd
     * does.
     */
    private String buttonGame = "iVBORw0KGgoAAAANSUhEUgAAAHYAAAAiCAYAAACKuC3wAAAAAXNSR0IArs4c6QAAAERlWElmTU0AKgAAAAgAAYdpAAQAAAABAAAAGgAAAAAAA6ABAAMAAAABAAEAAKACAAQAAAABAAAAdqADAAQAAAABAAAAIgAAAAA7ZXoSAAAINklEQVRoBe1bB3AVVRQ9+0NCCRACBJyAoYqCFAEHCyKIZlCKM/QioIAwCozAUKUXQUGKIEURVEpAEJQqbZQmDChF0CG0CEFAKRKCNIFkPXdfNvt/2s//7Ieoe2f277639919e8+75b19X4MPpB9AKC6jAZLREBrKsWmkcejI74MYh9WbBjRcJctZ49ARBxe+QSFs0Krhmrem5n3NvMjqrG9FdegYRp6XeM6TFa9zL0Aa0HCTktfRoMZodbHf21OyBFbfgVK4hbEU1o6AZsnr7UHOfZs0oBEJHYsQgiFabcRnJjVTsPQthnUuZsOwzBo79fdVA4k0tbZaPVpxBuTKoA50vX1Zv4aHA2pGCsoZdYLNmhSs0vUoncUajMmYmI7Tqci5GnChH+PuJPcOegBruF+xVJ15mN0UVABIZlKnJ9st2ZGncZ4CNHZ3y6kAGomSjsUBAbVADaDaJiBXYQeEQGhADJHYGRimyE8F1sh+AxFTg4sCFRcCGh9151IgXsuRqTQQloKhUTKANeapMqWxm7RcQIWPgHwVgYurHDdst37TyiOGBpasVxarYzhN2SPepm3jV7kU1zQimitAL3/nlwinkQ8aEAzVQhI0Y5kwARdZYe+KUkRLoBKnwVoQcONXYE9VICnbK2I+vI39rJe5oHcxESjHBVPN/uFuf4fdJcoKVTiK5jLWfu0GNX91uuBZClR5aOL3foOaOxoIol9xSYhOAqqUAbo1Abo2BvYdBVqPAo7FuL+Z/9fHzwCdxwOHTwGFCwLnmBI0rQPM7APkCfFf7j1tKVhyPd9lLOjb+eTgCCZL84DgIpbUhA3WtR9XO2cAV7m+cnMjMOENoPsU4NQ5PwRl0eTG30A0l2UaPUlAvya484G4RcBeDp4BTBP+VcSPNC56ZflKYw9pwcDDHwOhVSx5dxKAS0TEJnqOzqB8CWD7wfQCR3wGPNIReOx1YBwTcaFlW5UVqhLwJ11sLQ6OK2miwpy1QLFwYGA7y/2K1cYMVS7ZbL9uN1CvNxDVCmg/VrlsuTd5KfD+F0CrkeSnjAmMQou/pTo6cKbXhZHoiCkBmL2aUepVdUxbbtXbdkVM6eCMT2/2yCw9Aija1FNW0nWgON+uJLVhHiV6ck5LrflIN28BX26h66XLjH7cs/H+Y/z0QaV/NRpYMpzucyVw4DjwREVgIafQEjeF1u5SbrVgqCqbvwfigGfcxqNZX5muv1cLVdJ1oD+tt19rAsXxKzR1mTr/dl4NpmbPApO6A4NmAzNWAAsGK7nDP1V8KxmV3o0BpvRgP6muWexnDPtnM0XmosBIW4QWa8NhPCi9qNw0r/KTPeslmTpPP5dNqt7VYsyXGxj5mrKu0xes+jACtWiYsuZLV4ASRZUb7dwQqFkBWP8D0KY+sGon0KKu1c68OkNZUcXMEtCWA2T5Nqt8ghYYXoBA9AHqVAVu3VbP2nXI4mlOufIMoeLhwJsv0ztwYCUlAx3GqXoBu0dToEEtVZZBs3QL8Eq0Ktv0awB797IK1GSyNNNKlrKSKK75UEvg9qWsuDzubWZMlaRJMtRC+VUi5cHAQl4CPnoeLXa74hHrNqllPWA1AW1WB9i0h1bW07xjnUtEALtjrfIn/YHpvYDrjL1RtFAaq/EMcaldJzIfpAeI5OCJKGS1KUkZJoUE09WWViVJ/mQgCEmC9uNh5aqlfPsOw0eUXNlLYrFneVTwW6wkSZWW0rVyiHojPQk4Sj/11z5vnB73BcwiYR5V6QoSUxOo7GM8i5tt8rbFIhY6lvUCapWytGY3AEwuGTji5pPYxaAgIH9edcT+bHKouD6elrvjQ8ZROqL5G1QcNTlcHHjeSDzLmM6WhcoAvH7TWyuf75/lWDKA9bllagOdQ+40Teo4fVTqwXh6dX8qS+rFqffogplhBIBkihJNxyGgnvidyv+FViZmRooqDjxUEhg8B2hJkDOiLo24QEarH/E5v1XQdUrbLT8Bb01T0y1pI8+oVk6BKlOvJZuVJWckL7O6+jVUOwFUjk5UySTahc1EYGVPzd3QnUTgzHSC+4HbMZV+M8RT6sUVwMlRnnU2lno2BYbOBZ6iQ5B41rGBslIzaRJAY+OtGJj20WKhy0erLDqMID/YSs2Re7cAnn5UcYtLP/kHY3Y3oHInFWslaZOEKLs0pD0zc+YAZZiSlKKLl+uBbbPbOpt8xFTj2mIzzmWXZ7NJ9tjCanPOsY3guhT/NZrPgecZaM5nr72fXDIXvXBZWaiIOJ+gkiy5XrARWEEABDxvFE/wJOEpG5kxZxzjZKkHGH3osmXaJPHUlwUM8QZxZ5VsmbrZTi40D8ySYpkxfPOhqr+SJB2M9jmu2vmyMkedtASYO4DWV9lOyTlQVsqSoitlS+N627ooa8OF6QeFJFk61uO+girdEPf5vwBVXpbTecHUyOOMTz069jLeGmV138/f0EoMQns5J8kDxL/DTGaYn4KcZj5rQL7taKgp21ONIGjsU5UtjXZQ+AsK1AAnS3Z09T8ngxgaWPLFUrIbXnGfKn+Z4t4FSbIUwTTy+lHgCFNHmQo5dK80kJiCofG8VGCNzcfcp0pTZj7oJwVxFUF2TcQyp799wU8hTjOfNSCYyR5jtw3k6WIq421fsnHRzA8Si3Xl41zhqh+NnSZ+a8Db9lNTsAGujgkMxakWbd5zzjlIA8pSB6TdUyw9TGexZrd15y8epipy6tn3v3jIm2jyn5AQVONlDOHnWolDOUIDCosYwcbAKJNOZWqx7vwp89zhrHuREHOC6tA914Cdf6NM23nnj89pNRKgsg1/fP4HX49Xq32n2xQAAAAASUVORK5CYII=";

    public AdViewSmall(Context context) {
        super(context);
        // initView has already run inside super(context), so mAppTitle and mSponsored exist here;
        // the call re-derives the title color and the alpha-150 sponsor color from the current
        // text color.
        setTextColor(getTitleColor());
    }

    @Override
    protected void initView() {
        // The outer shimmer layout is the loading placeholder: it holds the whole row and shimmers
        // until stopLoading hides the effect.
        placeholder = new ShimmerFrameLayout(getContext());
        // Because the base class extends RelativeLayout, the unqualified LayoutParams here
        // resolves to RelativeLayout.LayoutParams, which is what makes addRule available below.
        LayoutParams adsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        placeholder.setLayoutParams(adsParams);

        RelativeLayout mainAds = new RelativeLayout(getContext());
        mainAds.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        //add logo
        mAppIcon = new ImageView(getContext());
        // Ids are set before siblings read them through getId() for their RelativeLayout rules; an
        // unset id would be View.NO_ID and the rule would have no anchor.
        mAppIcon.setId(createIdView());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
        params.rightMargin = dpToPx(8);
        mAppIcon.setLayoutParams(params);
        mainAds.addView(mAppIcon);
        // The gray placeholder background stays until stopLoading resets it to transparent.
        mAppIcon.setBackgroundColor(PLACEHOLDER_COLOR);

        //add button shimmer
        ShimmerFrameLayout mButtonShimmer = new ShimmerFrameLayout(getContext());
        // The action button gets its own shimmer wrapper so it keeps pulsing apart from the
        // placeholder; the wrapper is pinned to the right edge and centered vertically.
        LayoutParams paramsInstall = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsInstall.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsInstall.addRule(RelativeLayout.CENTER_VERTICAL);
        mButtonShimmer.setId(createIdView());
        // Alpha highlight: the unhighlighted parts stay at 0.7 opacity, each sweep takes 700 ms,
        // and it repeats 10 times with a 300 ms delay, so the pulse stops on its own rather than
        // running forever.
        Shimmer.AlphaHighlightBuilder shimmer = new Shimmer.AlphaHighlightBuilder();
        shimmer.setDuration(700);
        shimmer.setBaseAlpha(0.7f);
        shimmer.setAutoStart(true);
        shimmer.setRepeatCount(10);
        shimmer.setRepeatDelay(300);
        shimmer.setDropoff(1f);
        mButtonShimmer.setShimmer(shimmer.build());
        paramsInstall.rightMargin = dpToPx(5);
        mButtonShimmer.setLayoutParams(paramsInstall);
        mButtonShimmer.startShimmer();

        //add button install now
        mActionButton = new Button(getContext(), null, android.R.attr.buttonStyleSmall);
        // The button's parent is the FrameLayout-based shimmer wrapper, so it takes
        // FrameLayout.LayoutParams rather than relative ones.
        FrameLayout.LayoutParams paramButton = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        mActionButton.setId(createIdView());

        mActionButton.setPadding(dpToPx(10), dpToPx(7), dpToPx(10), dpToPx(7));

        mActionButton.setLayoutParams(paramButton);
        // Padding of 10 dp sideways and 7 dp vertically sets the button's size; the small button
        // style's minimum height is zeroed on both View and TextView, which keep separate
        // minimums.
        mActionButton.setMinimumHeight(0);
        mActionButton.setMinHeight(0);
        // Default label until showAd replaces it with the ad's call-to-action text.
        mActionButton.setText("Install App");
        mActionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mActionButton.setTextColor(getButtonTextColor());

        // Rounded fill in the configurable button color; the 1-pixel stroke uses the same color,
        // and the radius of 6 is in raw pixels, not dp, since GradientDrawable takes pixel values.
        GradientDrawable border = new GradientDrawable();
        border.setColor(getButtonColor());
        border.setStroke(1, getButtonColor());
        border.setCornerRadius(6);
        // setBackground exists only from API 16; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mActionButton.setBackground(border);
        } else {
            mActionButton.setBackgroundDrawable(border);
        }

        mButtonShimmer.addView(mActionButton);
        mainAds.addView(mButtonShimmer);//end install btn

        mAppTitle = new TextView(getContext());
        mAppTitle.setId(createIdView());
        LayoutParams paramsTitle = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // RIGHT_OF the icon and LEFT_OF the button wrapper stretch the MATCH_PARENT title across
        // just the gap between them, where it shows one line ellipsized at the end.
        paramsTitle.addRule(RelativeLayout.RIGHT_OF, mAppIcon.getId());
        paramsTitle.addRule(RelativeLayout.LEFT_OF, mButtonShimmer.getId());
        paramsTitle.rightMargin = dpToPx(10);
        mAppTitle.setLayoutParams(paramsTitle);
        mAppTitle.setTypeface(null, Typeface.BOLD);
        mAppTitle.setTextColor(getTitleColor());
        mAppTitle.setMaxLines(1);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
        mainAds.addView(mAppTitle);
        mAppTitle.setBackgroundColor(PLACEHOLDER_COLOR);

        //add rating
        View rateLayout = getRatingLayout();
        rateLayout.setId(createIdView());
        LayoutParams rateParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rateParams.addRule(RelativeLayout.BELOW, mAppTitle.getId());
        rateParams.addRule(RelativeLayout.LEFT_OF, mButtonShimmer.getId());
        rateParams.addRule(RelativeLayout.RIGHT_OF, mAppIcon.getId());
        rateLayout.setLayoutParams(rateParams);
        // The margin is set after setLayoutParams, but on the same params object, so it still
        // takes effect at the next layout.
        rateParams.rightMargin = dpToPx(8);
        mainAds.addView(rateLayout);

        // Colored with the text color at alpha 150; it gets no id because no sibling positions
        // itself against it.
        mSponsored = new TextView(getContext());
        mSponsored.setText("Sponsored");
        mSponsored.setTextColor(getSponsorColor());
        mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        LayoutParams sponsorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Stacked below the rating row, in the same icon-to-button column as the title.
        sponsorParams.addRule(RelativeLayout.BELOW, rateLayout.getId());
        sponsorParams.addRule(RelativeLayout.LEFT_OF, mButtonShimmer.getId());
        sponsorParams.addRule(RelativeLayout.RIGHT_OF, mAppIcon.getId());
        sponsorParams.rightMargin = dpToPx(8);
        mSponsored.setLayoutParams(sponsorParams);
        mainAds.addView(mSponsored);

        // Only the placeholder is added to this view; every other view reaches the screen through
        // it.
        placeholder.addView(mainAds);
        placeholder.startShimmer();

        addView(placeholder);
    }

    /**
     * Builds a horizontal row holding only the small-style rating bar and stores the bar in
     * mRatingBar for showAd; 4.5 of 5 stars stays shown until an ad supplies a parseable rate.
     */
    private LinearLayout getRatingLayout() {
        LinearLayout layoutRating = new LinearLayout(getContext());
        layoutRating.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layoutRating.setOrientation(LinearLayout.HORIZONTAL);

        mRatingBar = new RatingBar(getContext(), null, android.R.attr.ratingBarStyleSmall);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = dpToPx(5);
        mRatingBar.setLayoutParams(params);
        mRatingBar.setNumStars(5);
        mRatingBar.setRating(4.5f);

        layoutRating.addView(mRatingBar);
        return layoutRating;
    }

    @Override
    public void showAd(final MonsterAd monsterAd) {
        getAdTitleView().setText(monsterAd.getTitle());
        mAppTitle.setText(monsterAd.getTitle());
        mActionButton.setText(monsterAd.getCallAction());
        if (mRatingBar != null) {
            // A rate that is missing or not a decimal number keeps the bar's rating.
            mRatingBar.setRating(parseRate(monsterAd.getRate(), mRatingBar.getRating()));
        }
        // ImageLoader loads the ad's icon into mAppIcon, reached through getAdIconView.
        ImageLoader.getInstance(getContext()).DisplayImage(monsterAd.getIcon(), getAdIconView());

        // Case-insensitive match; an ad without call-to-action text keeps the install button.
        if ("play game".equalsIgnoreCase(monsterAd.getCallAction())) {
            // The label is cleared because the decoded bitmap replaces the gradient background and
            // carries the look itself; the button is then fixed at 118×34 dp with a 5 dp right
            // margin.
            mActionButton.setText("");
            Drawable d = new android.graphics.drawable.BitmapDrawable(getResources(), BitmapUtils.bitmapFromBase64(buttonGame));
            mActionButton.setBackground(d);
            FrameLayout.LayoutParams paramsInstall = new FrameLayout.LayoutParams(dpToPx(118), dpToPx(34));
            paramsInstall.rightMargin = dpToPx(5);
            mActionButton.setLayoutParams(paramsInstall);
        }

        // The listener captures this monsterAd, so a later showAd call installs a new listener for
        // the new ad.
        mActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monsterAd.goBrowser(getContext());
            }
        });

        // stopLoading removes the gray placeholder backgrounds and hides the shimmer before the
        // view is made visible.
        stopLoading();
        setVisibility(View.VISIBLE);
        // Badge image filled by adChoices and drawn at 20×9 dp in the top-right corner of this
        // view at 60% opacity, on top of the ad row.
        final ImageView imageView = new ImageView(getContext());

        adChoices(imageView);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(20), dpToPx(9));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = dpToPx(3);
        params.rightMargin = dpToPx(5);
        imageView.setLayoutParams(params);
        imageView.setAlpha(0.6f);
        addView(imageView);
    }

    /**
     * Stores the color in the base class first so getTitleColor and getSponsorColor read the new
     * value; e.g. opaque red gives a red title and red at alpha 150 for the sponsor label. It
     * needs the views from initView, which the base constructor creates before any caller can
     * reach this.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        mAppTitle.setTextColor(getTitleColor());
        mSponsored.setTextColor(getSponsorColor());
    }

    /**
     * These getters expose the built views to base-class code such as stopLoading; the description
     * and cover getters stay null in this class.
     */
    @Override
    public Button getAdActionView() {
        return mActionButton;
    }

    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
    }

    @Override
    public ImageView getAdIconView() {
        return mAppIcon;
    }

    @Override
    public TextView getSponsorView() {
        return mSponsored;
    }
}
