/*
 * Shows a web page as a native ad: the unit id is used as the URL loaded into a WebView that is
 * added to the supplied BaseAdView. All the work happens in loadAd, while init and showAd do
 * nothing. Link taps inside the page are routed out of the WebView by MyWebViewClient.
 */
package com.facebook.adx.ads.wrapper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.view.AdViewLarge;
import com.facebook.adx.ads.view.BaseAdView;

public class WebNativeWrapper extends NativeWrapper {
    private FrameLayout.LayoutParams params;
    private BaseAdView adView;
    private LogAdsEvent logAdsEvent;

    public WebNativeWrapper(Context context, String unitId, AdListener adListener, AdSize adSize) {
        super(context, unitId, adListener, adSize);
        logAdsEvent = new LogAdsEvent(context, AdNetwork.WEB, AdsType.NATIVE, From.INAPP, unitId);
    }

    @Override
    public void init() {
    }

    @Override
    public void loadAd(BaseAdView adView) {
        this.adView = adView;
        // Clears earlier content so a repeated loadAd replaces the previous WebView instead of
        // adding a second one.
        adView.removeAllViews();
        WebView webView = new WebView(getContext());
        // getAdView returns a new AdViewLarge in NativeWrapper, so the other branch depends on a
        // subclass overriding it. A large view gets wrap_content height; any other view gets a
        // fixed 55 dp strip.
        if (getAdView() instanceof AdViewLarge)
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(55));
        webView.setLayoutParams(params);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(getUnitId());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // The mixed-content setting exists from Lollipop on; older versions keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.requestFocus();

        // The WebView becomes the only child of adView, because the call above removed everything
        // else.
        adView.addView(webView);
    }


    @Override
    public void showAd() {

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates. At density 1.5, 55
     * dp gives 82.5 + 0.5 = 83 px; at density 2.0 it gives 110 + 0.5 = 110.5, truncated to 110.
     */
    protected int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link the page follows is handed to an outside app, in its own task since the
            // context may be no activity; a link no app opens is dropped. Returning true keeps the
            // WebView on the ad page.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
