/*
 * Web view used as a banner. loadAd loads the adUnitId as a URL. The WebViewClient set in the
 * constructor turns the page's result into a single loaded or error report to the AdListener, and
 * sends clicked links out to other apps.
 */
package com.facebook.adx.ads.wrapper.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.adx.ads.AdListener;

/**
 * A banner that is a web page: the ad unit id is its URL. The page loaded is the ad loaded; a page
 * that fails is the ad's error. Links open outside the app.
 */
public class BannerWebView extends WebView {
    private String adUnitId;
    private AdListener adListener;

    public BannerWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            // Set by the first main-frame error. It stops onPageFinished, which still runs after
            // an error, from also reporting a load. Errors from images and other sub-resources are
            // ignored.
            private boolean failed;

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame() && !failed) {
                    failed = true;
                    if (adListener != null) adListener.onAdError();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!failed && adListener != null) adListener.onAdLoaded();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links go to whatever app handles ACTION_VIEW. NEW_TASK lets the start work from
                // a context that is not an activity, and returning true keeps the banner on its
                // own page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                return true;
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * setAdUnitId must be called first; the listener may be set at any time before the page
     * finishes.
     */
    public void loadAd() {
        loadUrl(adUnitId);
    }
}
