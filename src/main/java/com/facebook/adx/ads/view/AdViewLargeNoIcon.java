package com.facebook.adx.ads.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.ImageView9x16;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.lazylist.ImageLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdViewLargeNoIcon extends BaseAdView {

    private ImageView mCover, mAppIcon;
    private TextView mAppTitle, mSponsored;
    private Button installButton;

    public AdViewLargeNoIcon(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        placeholder = new ShimmerFrameLayout(getContext());
        RelativeLayout main = new RelativeLayout(getContext());

        // Ids are set before the layout rule is built, because the header's BELOW rule reads
        // centerView.getId().
        View topView = getTopView();
        View centerView = getCoverView();
        topView.setId(createIdView());
        centerView.setId(createIdView());
        main.addView(topView);

        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The rule anchors the header below the cover even though the header is added first.
        // RelativeLayout places children by their rules rather than by add order, so the cover
        // ends up on top.
        centerParams.addRule(RelativeLayout.BELOW, centerView.getId());
        topView.setLayoutParams(centerParams);
        main.addView(centerView);


        placeholder.addView(main);
        placeholder.startShimmer();
        addView(placeholder);
    }

    @Override
    public void showAd(final MonsterAd monsterAd) {
        mAppTitle.setText(monsterAd.getTitle());

        ImageLoader.getInstance(getContext()).DisplayImage(monsterAd.getIcon(),
                mAppIcon);
        ImageLoader.getInstance(getContext()).DisplayImage(
                monsterAd.getBanner(), mCover);

        // The listener goes on the whole card, not on installButton, and captures monsterAd;
        // calling showAd again replaces it.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                monsterAd.goBrowser(getContext());
            }
        });
        stopLoading();
    }

    private LinearLayout getTopView() {
        LinearLayout topView = new LinearLayout(getContext());
        topView.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topParams.setMargins(0, dpToPx(5), 0, 0);
        topView.setLayoutParams(topParams);
        initAppIcon();
        topView.addView(mAppIcon);

        LinearLayout leftTop = new LinearLayout(getContext());
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        leftTop.setLayoutParams(leftParams);
        leftTop.setOrientation(LinearLayout.VERTICAL);

        initTitle();
        leftTop.addView(mAppTitle);

        initSponsor();
        leftTop.addView(mSponsored);


        RatingBar ratingBar = new RatingBar(getContext(), null,
                android.R.attr.ratingBarStyleSmall);
        ratingBar.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ratingBar.setMax(5);
        ratingBar.setNumStars(5);
        // The stars are fixed at 4.7 and no field refers to them, so showAd leaves them unchanged.
        ratingBar.setRating(4.7f);
        leftTop.addView(ratingBar);

        // A FrameLayout stacks its children, so the install button is drawn over the text column
        // rather than beside it.
        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(frameLayoutParams);
        frameLayout.addView(leftTop);
        initInstallButton();
        frameLayout.addView(installButton);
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
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCover.setBackgroundColor(PLACEHOLDER_COLOR);
        mCover.setMinimumHeight(dpToPx(250));
        return mCover;
    }


    private void initInstallButton() {
        installButton = new Button(getContext());
        FrameLayout.LayoutParams paramsInstall = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        paramsInstall.setMargins(0, 0, dpToPx(4), dpToPx(4));
        // Adding the two flags equals OR-ing them because they share no bits; the button is pinned
        // to the frame's bottom-right corner, 4dp in from the right and bottom.
        paramsInstall.gravity = Gravity.RIGHT + Gravity.BOTTOM;
        installButton.setLayoutParams(paramsInstall);
        // The button text is fixed here, and showAd does not change it.
        installButton.setText("Install App");
        installButton.setMinimumHeight(0);
        // Both minimum heights are zeroed so the 10dp padding and the 12sp text alone set the
        // button's height.
        installButton.setMinHeight(0);
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        installButton.setTextColor(getButtonTextColor());

        installButton.setPadding(dpToPx(10), dpToPx(10),
                dpToPx(10), dpToPx(10));

        GradientDrawable border = new GradientDrawable();
        border.setColor(getButtonColor());
        // The stroke width and corner radius are raw pixels, 1 and 4, not converted through
        // dpToPx.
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

    private void initAppIcon() {
        mAppIcon = new ImageView(getContext());
        mAppIcon.setId(createIdView());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                dpToPx(50), dpToPx(50));
        // 5dp on either side of the 50dp icon. Unlike the title and cover, the icon gets no
        // placeholder background color.
        params.rightMargin = dpToPx(5);
        params.leftMargin = dpToPx(5);

        mAppIcon.setLayoutParams(params);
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
        // The title is held to one line and cut with a trailing ellipsis.
        mAppTitle.setMaxLines(1);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
        mAppTitle.setBackgroundColor(PLACEHOLDER_COLOR);
    }


    private void initSponsor() {
        mSponsored = new TextView(getContext());
        mSponsored.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSponsored.setText("Sponsored");
        mSponsored.setTextColor(getSponsorColor());
        mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }


    @Override
    public void setTextColor(int color) {
        // The colors are re-read from the base getters after super.setTextColor so the new color
        // applies; the title and sponsor views must already exist.
        super.setTextColor(color);
        mAppTitle.setTextColor(getTitleColor());
        mSponsored.setTextColor(getSponsorColor());
    }


    @Override
    public ImageView getAdIconView() {
        return mAppIcon;
    }

    @Override
    public Button getAdActionView() {
        return installButton;
    }

    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
    }


    @Override
    public View getAdCoverView() {
        return mCover;
    }
}
