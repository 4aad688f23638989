/*
 * Opens the feedback form as a web page: it builds a URL from device, app and user details and
 * hands it to the parent Webview through the launching intent. launch can start it from any
 * context.
 */
package com.facebook.adx.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.Constant;
import com.facebook.adx.webview.Webview;

public class FeedbackActivity extends Webview {

    public static void launch(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets launch be called with a non-activity context, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opened by launch, a notification or a widget, the page is the feedback form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        @SuppressLint("DefaultLocale") String url = String.format("https://api." + Constant.API_DOMAIN + "/rest/customers/feedback/?device=%s&brand=%s&os=%s&app_id=%s&user_id=%s&vip=%s", Build.DEVICE, Build.MANUFACTURER, Build.VERSION.RELEASE, AppConfig.getInstance(this).getAppId(), AppConfig.getInstance(this).getUserId(), AppConfig.getInstance(this).isRemoveAds());
        // The URL is put into the intent before super.onCreate, so it is already present when the
        // parent's onCreate runs. The vip value is a boolean formatted by %s, so it appears as
        // true or false.
        getIntent().putExtra(EXTRA_URL, url);
        super.onCreate(savedInstanceState);
    }
}
