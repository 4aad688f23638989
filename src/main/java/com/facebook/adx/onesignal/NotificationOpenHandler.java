/*
 * Turns the tap's additional data into a single Intent and starts it in a new task. The keys are
 * read once, and the first rule that matches decides; a push without data is treated like one with
 * empty data.
 */
package com.facebook.adx.onesignal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.adx.ads.webview.Playgame;
import com.facebook.adx.feedback.FeedbackActivity;
import com.facebook.adx.webview.Webview;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Opens what a tapped push names in its data: "link" (a game when "class_name" is "game", outside
 * the app when "outside_app" is true, else the web page screen), else "class_name" (a class of the
 * app, or "feedback" for the feedback page), else the app's launcher.
 */
public class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler {
    private final Context context;

    public NotificationOpenHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;
        if (data == null) {
            data = new JSONObject();
        }
        // With a null fallback, an absent key gives null, so a push missing both keys reaches the
        // launcher branch; an empty string still counts as present.
        String link = data.optString("link", null);
        String className = data.optString("class_name", null);
        Intent intent;
        if (link != null) {
            // The game check comes first: {"link": ..., "class_name": "game", "outside_app": true}
            // still opens Playgame.
            if ("game".equals(className)) {
                intent = new Intent(context, Playgame.class);
            } else if (data.optBoolean("outside_app")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            } else {
                intent = new Intent(context, Webview.class);
            }
            // Every link branch passes the link as "url"; the view intent also has it as its data.
            intent.putExtra("url", link);
        } else if (className != null) {
            // Any other name is taken as a class name in this app's package; "feedback" stands for
            // FeedbackActivity.
            intent = new Intent().setClassName(context, "feedback".equals(className) ? FeedbackActivity.class.getName() : className);
        } else {
            // Null when the app has no launcher activity, and then the tap opens nothing.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                return;
            }
        }
        // Needed because the context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
