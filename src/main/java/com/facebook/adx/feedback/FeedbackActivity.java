package com.facebook.adx.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.Constant;
import com.facebook.adx.webview.Webview;

public class FeedbackActivity extends Webview {

    public static void launch(Context context) {
        // The vip parameter is the isRemoveAds flag, which %s writes as "true" or "false"; every
        // other value comes from Build fields or the app config.
        @SuppressLint("DefaultLocale") String url = String.format("https://api." + Constant.API_DOMAIN + "/rest/customers/feedback/?device=%s&brand=%s&os=%s&app_id=%s&user_id=%s&vip=%s", Build.DEVICE, Build.MANUFACTURER, Build.VERSION.RELEASE, AppConfig.getInstance(context).getAppId(), AppConfig.getInstance(context).getUserId(), AppConfig.getInstance(context).isRemoveAds());
        Intent intent = new Intent(context, Webview.class);
        // NEW_TASK is needed because launch accepts any Context, and starting an activity from a
        // non-activity context requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
