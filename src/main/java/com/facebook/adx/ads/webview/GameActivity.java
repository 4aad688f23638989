/*
 * Hosts a full-screen web game page with a horizontal progress bar on top, a black header with a
 * close button, a pull-to-refresh area holding the WebView, and an optional native ad pinned to
 * the bottom. The layout is built in code in onCreate, and intent extras decide whether the ad and
 * the exit confirmation appear. Building GameLayout creates the shared webView field and starts
 * the progress animation, then loadGame fills URL placeholders and loads the page. Page navigation
 * restarts the progress animation, finishing a page hides the bar, and back or close goes through
 * the optional exit dialog.
 */
package com.facebook.adx.ads.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.adx.ads.BaseNativeAdView;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.Convert;
import com.facebook.adx.commons.DeviceUtils;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.NetworkUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * {@link Activity} for showing web browser to users.
 */
public class GameActivity extends Activity implements CustomSwipeRefreshLayout.CanChildScrollUpCallback {
    public static final String EXTRA_URL = "url";
    /**
     * Shared by every instance and only used below API 17 to hand out view ids, starting at 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    private CustomSwipeRefreshLayout mSwipeRefreshLayout;
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    private WebView webView;
    private ProgressBar processBar;
    /**
     * Shared between the worker threads started by loadProgress and the UI-thread runnables they
     * post, which reset it to 0 on reaching 100.
     */
    private int progress = 0;
    /**
     * Created with the activity on the main thread, so the runnables posted to it touch the
     * progress bar on the UI thread.
     */
    private Handler handler = new Handler();
    private boolean showAd = true;
    private boolean showExitDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ads stay on unless the "ads" extra is exactly "no"; a missing extra or any other value
        // leaves showAd true.
        if (getIntent().getStringExtra("ads") != null && getIntent().getStringExtra("ads").equals("no")) {
            showAd = false;
        }
        // Same rule as above: only a "dialog_exit" extra equal to "no" turns off the exit
        // confirmation.
        if (getIntent().getStringExtra("dialog_exit") != null && getIntent().getStringExtra("dialog_exit").equals("no")) {
            showExitDialog = false;
        }

        RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Created first because the header is placed below it by id, and GameLayout's constructor
        // calls loadProgress, which uses this bar.
        processBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        processBar.setId(createIdView());
        // Four dp high; with density 2.0 the height is (int)(4 * 2.0 + 0.5) = 8 px.
        RelativeLayout.LayoutParams pro = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(4));
        pro.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        processBar.setLayoutParams(pro);
        processBar.setProgress(0);

        // header
        LinearLayout header = new LinearLayout(this);
        header.setId(createIdView());
        RelativeLayout.LayoutParams hParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hParams.addRule(RelativeLayout.BELOW, processBar.getId());
        header.setLayoutParams(hParams);
        header.setBackgroundColor(Color.BLACK);
        header.setOrientation(LinearLayout.VERTICAL);

        // back button 
        ImageButton cancel = new ImageButton(this);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(Convert.dpToPx(this, 24),
                Convert.dpToPx(this, 24));
        cancelParams.gravity = Gravity.RIGHT;
        cancelParams.rightMargin = Convert.dpToPx(this, 10);
        cancelParams.topMargin = Convert.dpToPx(this, 10);
        cancelParams.bottomMargin = Convert.dpToPx(this, 10);
        cancel.setLayoutParams(cancelParams);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        cancel.setImageBitmap(BitmapUtils.bitmapFromBase64("iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAYAAABV7bNHAAABlUlEQVR42u3awW7CMAzGcU7dwwF7UcakjT4cnLxWY1IPwAJx/DnqP5Lvzk+FxHY2ZrYh7gcIAAEEEEAAAQQQQARAAAEEEEBrBnqf4jDFINzQ2xTHKbbZgGaci/2uLxHSjDNec7h4IXnjmAhpiWMLpJ0a6BZONNItnCXSXgn0YY/Xd2OkRzh/66AEGq4ICqQSnOqv2CNRBVIIjucpFokUhuN9D5oTOv2T+Kky8VCcFjfplkjhOK1KjRZIEpyWtZgnkgyndbHqgSTFiajmh4INjnc2KMeJane8gpQCJ7If9AxSGpzohlkpUhocRUex5OtIg6Nqub6KJGnEKVujY3YcddO+FEmGAxA/Mf6kOebXdMyX3pBVPW4p0DPlw5AJKRtOhmlJKFBN4ZkCKStO5CBAAuTZspAiZceRI/U0DpYg9TYrD0fqblZeOQiQACl6yGFIPeKEItUm+SkuLkuQjkqgbfIneGerfMzpkeDOcj7irMbxPMX2lusZsAuO9z2Ih+RrDBAAAggggAACCCCACIAAAggggHqLH2GT30yroKkpAAAAAElFTkSuQmCC"));
        header.addView(cancel);
        // The close button goes through onBackPressed, so it shows the same exit dialog as the
        // system back key.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // game layout
        mSwipeRefreshLayout = new CustomSwipeRefreshLayout(this);
        RelativeLayout.LayoutParams gameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        gameParams.addRule(RelativeLayout.BELOW, header.getId());
        mSwipeRefreshLayout.setLayoutParams(gameParams);
        // Lets the refresh layout ask canSwipeRefreshChildScrollUp whether a downward pull should
        // scroll the page or trigger a refresh.
        mSwipeRefreshLayout.setCanChildScrollUpCallback(this);
        // The constructor assigns the webView field and starts loadProgress, so webView is
        // non-null from here on, including in the refresh listener and the scroll callback.
        GameLayout webViewLayout = new GameLayout(this);
        webViewLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewLayout.setId(createIdView());

        mSwipeRefreshLayout.addView(webViewLayout);
        // The refresh spinner is cleared at once after reload; the top progress bar shows the
        // loading state instead.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                processBar.setVisibility(View.VISIBLE);
                processBar.setProgress(0);
                webView.reload();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        mainLayout.addView(processBar);
        mainLayout.addView(header);
        mainLayout.addView(mSwipeRefreshLayout);

        // The ad frame is added after the refresh layout, so it is drawn over the bottom of that
        // full-height area rather than shrinking it.
        if (showAd) {
            FrameLayout adFrame = new FrameLayout(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adFrame.setLayoutParams(params);
            adFrame.setBackgroundColor(Color.BLACK);
            adFrame.setPadding(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));

            BaseNativeAdView baseNativeAdView = new BaseNativeAdView(this);
            baseNativeAdView.setBackgroundColor(Color.BLACK);
            baseNativeAdView.setTextColor(Color.WHITE);
            baseNativeAdView.setAdSize(AdSize.SMALL);
            baseNativeAdView.loadAd();
            adFrame.addView(baseNativeAdView);
            mainLayout.addView(adFrame);
        }

        setContentView(mainLayout);
        // When offline the activity finishes without loading anything; the URL is only read when
        // online.
        if (NetworkUtils.isOnline(this)) {
            String url = getIntent().getStringExtra(EXTRA_URL);
            webViewLayout.loadGame(url);
        } else {
            // close this activity
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With the dialog on, back never closes the screen directly: "Yes" finishes the activity
        // and "No" only dismisses the dialog.
        if (showExitDialog) {
            // confirm exit
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage("Do you want to exit?");
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // Returns true while the page is scrolled down, so a pull scrolls the page; at scrollY 0
        // the same pull starts a refresh.
        return webView.getScrollY() > 0;
    }

    /**
     * launch an intent
     */
    public static void launch(Context context, String url) {
        // The URL is passed as the intent extra and also logged as a "BROWSER" event before the
        // activity starts.
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra(EXTRA_URL, url);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        LogUtils.logEvent(context, "BROWSER", bundle);

        context.startActivity(intent);
    }

    /**
     * Inner class so it can assign the activity's webView field and reach processBar and
     * mSwipeRefreshLayout.
     */
    private class GameLayout extends FrameLayout {
        public GameLayout(Context context) {
            super(context);
            loadProgress();

            webView = new WebView(getContext());
            // JavaScript, DOM storage and database storage are turned on for the page.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each navigation restarts the progress animation, even one that is then sent
                    // out of the WebView.
                    loadProgress();
                    // Store details links open in an external activity as a new task, and
                    // returning true stops the WebView from loading them; other URLs fall through
                    // to the default handling.
                    if (url.startsWith("https://play.google.com/store/apps/details?id=")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Hides the bar when loading ends, even while the background counter may still
                    // be running.
                    processBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(webView);
        }


        /**
         * The url must be non-null, since replace is called on it directly. Each placeholder is
         * replaced at every place it occurs; for example "g?sdk={build_version_sdk_int}" on API 30
         * becomes "g?sdk=30".
         */
        public void loadGame(String url) {
            // {app_id} - app Id
            url = url.replace("{app_id}", (AppConfig.getInstance(getContext()).getAppId()));

            // {build_version_sdk_int} - SDK integer
            url = url.replace("{build_version_sdk_int}", Integer.toString(Build.VERSION.SDK_INT));

            // {build_manufacturer} - device's manufacturer
            url = url.replace("{build_manufacturer}", DeviceUtils.getManufacturer());

            // {build_model} - device's model
            url = url.replace("{build_model}", DeviceUtils.getModel());

            // {device_rooted} - 1 if device is rooted
            if (DeviceUtils.isDeviceRooted()) {
                // Only replaced on a rooted device; otherwise the "{device_rooted}" text stays in
                // the URL as written.
                url = url.replace("{device_rooted}", "1");
            }

            webView.loadUrl(url);
        }

    }

    protected int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: density 1.5 and 3 dp give 4.5 + 0.5 =
        // 5 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Resets the bar and starts a new thread on each call. Every thread raises the shared counter
     * by 1 each 50 ms, so a run from 0 takes about 5 seconds.
     */
    protected void loadProgress() {
        processBar.setProgress(0);
        processBar.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progress < 100) {
                    progress++;
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Views may only be touched on the UI thread, so each step posts its update
                    // through the handler instead of setting the bar directly.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            processBar.setProgress(progress);
                            // When the count reaches 100 (or passes it), the bar and counter are
                            // reset to 0 on the UI thread.
                            if (progress >= 100) {
                                processBar.setProgress(0);
                                progress = 0;
                            }
                        }
                    });
                }
            }
        }).start();
    }

    protected int createIdView() {
        // Below API 17 View.generateViewId does not exist, so ids come from the static counter
        // instead.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (;;) {
                // Compare-and-set retries the read if another thread changed the counter in
                // between, so no two callers get the same id.
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                // Example: if result is 0x00FFFFFF, that value is returned and the counter is set
                // back to 1.
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }
}
