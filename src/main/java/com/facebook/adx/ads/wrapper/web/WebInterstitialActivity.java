/*
 * Opens a URL full screen in a WebView, with a loading spinner and a close view stacked above it.
 * launch passes the URL in the intent, and onCreate builds WebInterstitialLayout and loads that
 * URL. The layout stores the URL as currentUrl, and its WebViewClient compares each navigation
 * against it: a match stays in the view, anything else goes to an outside app. The close view acts
 * like the back key, and onDestroy destroys the WebView.
 */
package com.facebook.adx.ads.wrapper.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.Convert;

public class WebInterstitialActivity extends Activity {

    /**
     * Kept as a field so that onDestroy can reach the WebView the layout owns.
     */
    private WebInterstitialLayout webInterstitialLayout;

    /**
     * Intent extra key shared by launch, which writes the URL, and onCreate, which reads it back.
     */
    private static final String EXTRA_URL = "url";

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebInterstitialActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webInterstitialLayout = new WebInterstitialLayout(this);
        setContentView(webInterstitialLayout);
        // Both this call and the listener below need only the layout's children, which init
        // creates in the constructor.
        webInterstitialLayout.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        webInterstitialLayout.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroys the layout's WebView. Each onCreate builds a new layout, so this view is never
        // used again.
        webInterstitialLayout.webView.destroy();
        super.onDestroy();
    }

    private class WebInterstitialLayout extends FrameLayout {

        private WebView webView;
        private ImageView close;
        /**
         * Set by loadUrl. The WebViewClient compares every requested navigation against it.
         */
        private String currentUrl;
        private ProgressBar progressBar;


        public WebInterstitialLayout(Context context) {
            super(context);
            init();
        }

        private void init() {
            webView = new WebView(getContext());
            // JavaScript, DOM storage and database storage are switched on so that pages which
            // rely on them can run.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only a navigation to the exact URL first loaded stays in this web view. Any
                    // other link goes to an outside app through ACTION_VIEW; a link no app opens is
                    // dropped. Returning true tells the WebView the navigation was handled here.
                    if (currentUrl.equals(url)) {
                        view.loadUrl(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Hides the spinner when a page finishes. Nothing shows it again, so later
                    // loads in this view show no progress.
                    progressBar.setVisibility(View.GONE);
                }
            });
            // Children are added in the order web view, spinner, close view, and later ones draw
            // on top. The spinner sits centred over the page, and the close view stays above both.
            addView(webView);

            progressBar = new ProgressBar(getContext());
            FrameLayout.LayoutParams paramsProgressBar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            paramsProgressBar.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(paramsProgressBar);
            addView(progressBar);

            close = new ImageView(getContext());
            // Size and margins are given in dp and converted with Convert.dpToPx, because
            // LayoutParams take pixels.
            FrameLayout.LayoutParams paramsClose = new FrameLayout.LayoutParams(Convert.dpToPx(getContext(), 24), Convert
                    .dpToPx(getContext(), 24));
            // Gravity.END follows layout direction but rightMargin does not, so in a right-to-left
            // layout the margin pads the side away from the edge.
            paramsClose.gravity = Gravity.END;
            paramsClose.topMargin = Convert.dpToPx(getContext(), 16);
            paramsClose.rightMargin = Convert.dpToPx(getContext(), 16);
            close.setLayoutParams(paramsClose);
            close.setBackground(createBg());
            // The bitmap is decoded from this Base64 string by BitmapUtils each time the layout is
            // built.
            close.setImageBitmap(BitmapUtils.bitmapFromBase64("iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAYAAABV7bNHAAABSUlEQVR42u3ayw6CMBBA0a7w43z8KGri4+NkhSWRpAsRsLQz096bzL6cBE1LnSMiIiIiIiIioolOflo/jeAadn4ufvYacTo/vZ+bENKA8/ysodOEFOL0QkghTh8gHTTi5Eb6hhMiHSWBzhMLG+eeGOkXzjitJFDzQZBAWoIj9XsojmQGRwLJHE6I9JhZ+CNy4WZxciCZx0mJVAxOCqTicLZEKhYnRJp7wOfEAxaPE4NUDc4/SNXhrEWqEmfNq1MtTixSFTj/IlWFsxapShyAeMX4keZvXiPOACB1xm0Cp3GyHwLU44TbkiqQYjaexSNtsSvP8SHALE6xSCnOc4pBSnnYZR4px0mgWaScx6QxHwKKxzGHJHnAbgLpKry5XIJ0kQQaLkpqvoL3cgoucx6czkucKnDGjk7XNWBVOGNcJCciIiIiIiIi0t8b55hYiHsFa1kAAAAASUVORK5CYII="));
            addView(close);
        }

        public void loadUrl(String url) {
            // currentUrl is stored before the load starts, so the WebViewClient already compares
            // against the new value for any navigation the page triggers.
            currentUrl = url;
            webView.loadUrl(url);
        }

        public void setCloseClickListener(OnClickListener clickListener) {
            close.setOnClickListener(clickListener);
        }

        /**
         * Oval filled with white at alpha 0x90, which is 144 of 255 or about 56% opaque, drawn
         * behind the close image.
         */
        private Drawable createBg() {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(Color.parseColor("#90FFFFFF"));
            return gradientDrawable;
        }

    }
}
