/*
 * Base for ad views that build their own layout in code: the constructor calls the subclass's
 * initView, then showAd fills the views from a MonsterAd and calls stopLoading to end the shimmer
 * placeholder. Each view getter returns null unless a subclass overrides it, and stopLoading
 * null-checks the ones it uses, so a subclass overrides only the views it has. Colors are stored
 * here and derived on demand, and helpers for view ids, dp conversion, rate parsing and Base64
 * images serve the subclasses.
 */
package com.facebook.adx.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.commons.Convert;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseAdView extends RelativeLayout {

    // Shared counter so ids stay unique across calls on platforms without View.generateViewId()
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * The single text color; title, description, sponsor and rate colors are all derived from it
     * when read, so changing it affects later reads, not views already colored.
     */
    private int textColor = Color.BLACK;
    private int backgroundColor = Color.TRANSPARENT;

    private int buttonColor = Color.parseColor("#386FE7");
    private int buttonTextColor = Color.parseColor("#FFFFFF");

    private AdSize adSize = AdSize.LARGER;
    /**
     * Set by subclasses in initView; while it is null, stopLoading does nothing.
     */
    public ShimmerFrameLayout placeholder;
    public int PLACEHOLDER_COLOR = Color.parseColor("#dddddd");

    public BaseAdView(Context context) {
        super(context);
        // initView runs here, before any subclass field initializer, so a subclass field assigned
        // in initView must have no initializer of its own, or that initializer would overwrite it
        // afterwards.
        initView();
    }

    /**
     * Hides the shimmer, clears the placeholder backgrounds of title, description and icon, and
     * drops the cover's minimum height to 0; each view is skipped if its getter returns null.
     */
    public void stopLoading() {
        if (placeholder != null) {
            placeholder.hideShimmer();
            if (getAdTitleView() != null) {
                getAdTitleView().setBackgroundColor(Color.TRANSPARENT);
            }
            if (getAdDescriptionView() != null) {
                getAdDescriptionView().setBackgroundColor(Color.TRANSPARENT);
            }
            if (getAdCoverView() != null) {
                getAdCoverView().setMinimumHeight(0);
            }
            if (getAdIconView() != null) {
                getAdIconView().setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Default meaning "no such view"; subclasses override the getters for the views they build.
     */
    public View getAdIconView() {
        return  null;
    }

    public TextView getAdTitleView() {
        return null;
    }

    public TextView getAdDescriptionView() {
        return null;
    }

    public Button getAdActionView() {
        return null;
    }

    public View getAdCoverView() {
        return null;
    }

    public RatingBar getAdRating() {
        return null;
    }

    public TextView getAdvertiserView() {
        return null;
    }

    public ImageView getStoreView() {
        return null;
    }

    public TextView getSponsorView() {
        return null;
    }

    public LinearLayout getRatingBar() {
        return null;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Read only when a subclass builds its button, so a new color does not recolor a button that
     * already exists.
     */
    public void setButtonColor(int color) {
        buttonColor = color;
    }

    public void setButtonTextColor(int color) {
        buttonTextColor = color;
    }

    public int getButtonColor() {
        return buttonColor;
    }


    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    protected int getTitleColor() {
        return textColor;
    }

    /**
     * Alpha 200 of 255, about 78% opacity; sponsor and rate below share alpha 150, about 59%.
     */
    protected int getDescriptionColor() {
        return getTextColorWithAlpha(200);
    }

    protected int getSponsorColor() {
        return getTextColorWithAlpha(150);
    }

    protected int getRateColor() {
        return getTextColorWithAlpha(150);
    }

    /**
     * Keeps the RGB of textColor and replaces its alpha; e.g. black with 150 gives 0x96000000, and
     * any alpha in textColor itself is dropped.
     */
    private int getTextColorWithAlpha(int alpha) {
        return Color.argb(alpha, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
    }

    /**
     * Below API 17, where View.generateViewId is absent, the shared atomic counter stands in for
     * it: the compare-and-set loop retries if another thread advanced the counter meanwhile.
     * Values stay within 1..0x00FFFFFF, below resource ids, whose top byte is nonzero; e.g. at
     * 0x00FFFFFF the call returns 0x00FFFFFF and resets the counter to 1.
     */
    protected int createIdView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (; ; ) {
                final int result = sNextGeneratedId.get();
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    /**
     * The ad's rate as a number, or fallback when the rate is missing, empty or not a number.
     */
    protected float parseRate(String rate, float fallback) {
        try {
            // E.g. "4.5" gives 4.5f, while "abc" throws NumberFormatException and gives the
            // fallback.
            return rate == null ? fallback : Float.parseFloat(rate);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Rounded rectangle whose 5 dp corner radius is converted to pixels by Convert.dpToPx.
     */
    protected Drawable createBgActionButton(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(color);
        bg.setCornerRadius(Convert.dpToPx(getContext(), 5));
        return bg;
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to nearest;
     * e.g. 50 dp at density 2.625 gives 131.25 + 0.5, so 131 px.
     */
    protected int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    protected void replaceBase64Image(String base64, ImageView imageView) {
        // Base64.decode throws IllegalArgumentException on malformed input; if the bytes are not a
        // decodable image, decodeByteArray returns null and the image view is cleared.
        byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Decodes the built-in badge image into the given view and returns that same view, so callers
     * can keep configuring it.
     */
    protected ImageView adChoices(ImageView imageView) {
        String ad = "iVBORw0KGgoAAAANSUhEUgAAAC8AAAAWCAYAAABQUsXJAAADVUlEQVRYhc1Xv0tbURT+XmlCHTI0gzYQIZUQXUwLWhAdgllqV3VIdXXLbqqQyUWE/AcODppq/Lk1gygUdNAp6SCVOkgtGhcLRkpo4JTvNs/a9959MUWLH3z4vOfce757c+859xrQQESeAngL4A2AKIBnALzO3neKMoATAF8AfADw3jCMi1sFEJEnIjJRqVQulpeXZXR0VEKhkHi9XqH5vunz+aSjo0PFZXzqEJFJEWmyibUID4nIp/X1dQmHw/9FbD1Sx9ramlAX9dlE14QHq9Xq1/Hx8Qch2krqoj7qNDUb5lYB8DGVSr2amZmxTawekskk/H4/pqamHD3T6bStbWlpCYeHh7Z2N6RSKUxPT+8DiBmG8cNc9Xerq6u22d6G8XhcTCQSCVufSCQiOhQKBcc+blxZWeFoE6Zwf6VS+d7a2uraScfZ2Vkpl8tKXj6ft/mZ4nO5nPo2mclk5OjoSPXlAujGt5I6qZe6KT65sLBgc7otS6WSEk0h/HYTb7Vx1aX2CzQSc35+nt2SjwC83tjYcNlpenAvNzc3Y25uDtvb2+o7k8lo/a1YXFzE7u4uotEo4vG4za5DTe8Axb/c29vTuLljeHgYxWJRichms8q3p6fHtY8VBwcHqqWvr89m02F/n2cWLyi+5ezsTOOmRyKRUCtWGwhbW1tqIr29vQ2t4vHxsa2tHk5PT+nRQvEVr7fxqj84OIirqyuMjY1dt21ubqq/IyMjNv/7wGNOJBAI+C4vLxsaPhaLoVQqIZfL2Wz9/f22Nh06Ozs1Fj0CgQBtJYr/HI1GI40UDB5KHs5yuYyurq6/bOfn52hra1PbimehHtrb29UvqCtwTuju7mZrQaVKph6nlKQjU5suvZnpz8z5bqmSNUJnc6OZKhsuUqY4Bnayk2bxuSl+Z2dH0um0Ivvyf4K+9HEax4nBYPBPkcLvKjvB66eTs5VcUVOYjuaKsorqrgcU3eiKk9R5fT2oiW8SkeJd3ihvrubNa4FJpz71SH21q/Hfd3sRCVer1W8P/Ep8Qp0OZ1hN4DlnxhvmQ3qMUI/rY8SyhSb5/OKpHhoaUs9Aj8djG/g+yDiMx7iM7/YMrPcAZ6kcqD3AWRk8t07G/46fLJwAigDyALKOD3AAvwAsoAjBiz7YQwAAAABJRU5ErkJggg==";
        replaceBase64Image(ad, imageView);
        return imageView;
    }

    /**
     * Called once from the constructor; it must create the views the getters return and may set
     * placeholder.
     */
    protected abstract void initView();

    /**
     * Expected to fill the views from the ad and call stopLoading; it runs only after
     * construction.
     */
    public abstract void showAd(MonsterAd monsterAd);
}
