/*
 * Sets up a text view's visibility and click action from the config that DataUtils.parseData
 * builds from the tag and content description. After parsing, the constructor may hide the view
 * for remove-ads users or denied countries. It then expands shorthand URLs into links on the
 * decoded host. When a target is set, it attaches a listener that opens the store page or starts
 * an activity with keyword or URL extras.
 */
package com.facebook.adx.custom.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.adx.ads.webview.GameActivity;
import com.facebook.adx.ads.webview.Playgame;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.ToolUtils;
import com.facebook.adx.custom.utils.AnimateData;
import com.facebook.adx.custom.utils.DataUtils;
import com.facebook.adx.feedback.FeedbackActivity;

/**
 * Text view whose click target is configured through android:tag (placement)
 * and android:contentDescription (config parsed by DataUtils).
 */

public class TextViewPlus extends TextView {
    /**
     * The decoded value is used only as the host of the links built for the "menu" and "game-"
     * shorthands.
     */
    private String domain =ToolUtils.decode("4da7c03d60ed87c498aae921b4844772a38a34365805189dc27d09df8fbfe46d");
    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(final Context context, AttributeSet attrs) {
        super(context, attrs);

        String callback = (String) this.getTag();

        String data = (String) this.getContentDescription();
        // With no content description the view stays a plain TextView, with no parsing and no
        // listener.
        if( data == null){
            return;
        }
        AnimateData animateData = DataUtils.parseData(callback, data);

        // A remove-ads user has the view hidden with no log entry, unlike the other views with
        // this check.
        if (animateData.getHideVip() && AppConfig.getInstance(context).isRemoveAds()) {
            this.setVisibility(View.GONE);

            return;
        }
        // The null check means a config without countries is never denied. A denied view is hidden
        // before any URL or target work.
        if(animateData.getCountries() != null && ToolUtils.checkDeny(context,animateData.getCountries())){
            this.setVisibility(View.GONE);
            LogUtils.log("Deny AnimationView in Country");
            return;
        }
        if (animateData.getUrl() != null) {
            if (animateData.getUrl().equals("menu")) {
                animateData.setUrl("https://" + domain + "/api/app2/game/items/menu");
            } else if (animateData.getUrl().startsWith("game-")) {
                animateData.setUrl("https://" + domain + "/api/app2/game/items/" + animateData.getUrl().replace("game-", "") + "/link");
            }
        }
        if (animateData.getTarget() != null) {
            // "rate" opens the store page for this app's package through an ACTION_VIEW intent.
            if (animateData.getTarget().equals("rate")) {
                this.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browse = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + context.getPackageName()));

                        context.startActivity(browse);

                    }
                });
            } else {
                Class target;

                try {
                    // Fixed mappings are used for "feedback", "webview" and "play". Other targets
                    // are resolved with Class.forName, and a failure there leaves the view without
                    // a listener.
                    if (animateData.getTarget().equals("feedback")) {
                        target = FeedbackActivity.class;
                    } else if (animateData.getTarget().equals("webview")) {
                        target = GameActivity.class;
                    }else if(animateData.getTarget().equals("play")){
                        target = Playgame.class;
                    } else {
                        target = Class.forName(animateData.getTarget());
                    }

                    // Final copies are captured for the listener, so the URL it sends is the
                    // expanded one.
                    final Class targetClass = target;
                    final String finalTarget = animateData.getTarget();
                    final String finalKeyword = animateData.getKeyword();
                    final String finalUrl = animateData.getUrl();
                    this.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only "app_keyword" adds the keyword extra, and only "webview" and
                            // "play" add the URL. NEW_TASK permits the start from a non-Activity
                            // context.
                            Intent startTargetIntent = new Intent(context, targetClass);
                            if (finalTarget.equals("app_keyword")) {
                                startTargetIntent.putExtra("keyword",finalKeyword);
                            }
                            if (finalTarget.equals("webview") ||finalTarget.equals("play")) {
                                startTargetIntent.putExtra("url", finalUrl);
                            }
                            startTargetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(startTargetIntent);
                        }
                    });
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            LogUtils.log("#Target IS NULL");
            LogUtils.log(data);
        }

    }

}
