/*
 * Builds a frame animation and a click action for an image view from two layout attributes. The
 * tag and content description are parsed by DataUtils.parseData, and the resulting AnimateData
 * drives the rest. The attribute constructor checks, in order, VIP hiding, a missing name, the
 * show flag and the country deny list, and any of them can stop setup early. It then expands
 * shorthand URLs, loads numbered frames through getBitmapFromAsset, starts the animation and
 * attaches a click listener chosen by the target string.
 */
package com.facebook.adx.custom.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.adx.ads.webview.GameActivity;
import com.facebook.adx.ads.webview.Playgame;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.ToolUtils;
import com.facebook.adx.custom.utils.AnimateData;
import com.facebook.adx.custom.utils.DataUtils;
import com.facebook.adx.feedback.FeedbackActivity;
import com.facebook.adx.ui.ImageViewAnimation;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image view that animates a sequence of asset images.
 * android:tag holds the placement, android:contentDescription holds the config parsed by DataUtils.
 */

public class AnimationView extends ImageViewAnimation {
    /**
     * ToolUtils.decode runs once per instance, and its result is only used as the host of the URLs
     * built for the "menu" and "game-" shorthands.
     */
    private String domain =ToolUtils.decode("4da7c03d60ed87c498aae921b4844772a38a34365805189dc27d09df8fbfe46d");

    public AnimationView(Context context) {
        super(context);
    }

    public AnimationView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        String callback = (String) this.getTag();
        String data = (String) this.getContentDescription();

        // The tag and content description can be read here because the View constructor has
        // already applied them from the attributes. Either may be null, and both are passed on
        // unchanged.
        AnimateData animateData = DataUtils.parseData(callback, data);

        // The VIP check comes before the name check, so a remove-ads user has the view hidden even
        // when the config has no image name.
        if (animateData.getHideVip() && AppConfig.getInstance(context).isRemoveAds()) {
            LogUtils.log("Disable AnimationView by VIP");
            this.setVisibility(View.GONE);
            return;
        }

        // With no name there are no frames to load, so the view stays visible and untouched,
        // unlike the hiding cases around it.
        if (animateData.getName() == null) {
            LogUtils.log("NO DATA: "+data);
            return;
        }
        if (!animateData.getShow()) {
            LogUtils.log("Disable AnimationView by Config");
            this.setVisibility(View.GONE);
            return;
        }
        if(ToolUtils.checkDeny(context,animateData.getCountries())){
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
        // "{num}" in the image name is replaced by 1..image count
        Bitmap bitmap;
        // For example, name "f{num}.png" with image count 3 loads f1.png through f3.png. Frames
        // that fail to load are skipped, so fewer frames than the count can be added.
        for (int i = 1; i <= animateData.getImage(); i++) {
            bitmap = getBitmapFromAsset(context, animateData.getName().replace("{num}", String.valueOf(i)));
            if (bitmap != null) {
                addImage(bitmap);
            }
        }

        // The interval is always set, while repeat and delay are set only when positive; otherwise
        // ImageViewAnimation keeps its own values.
        setInterval(animateData.getInterval());
        if (animateData.getRepeat() > 0)
            setRepeat(animateData.getRepeat());
        if (animateData.getDelay() > 0)
            setDelay(animateData.getDelay());
        launchAnimation();

        // "rate" opens the store page for this package. "feedback", "webview" and "play" map to
        // fixed activities, and any other value is loaded as a class name.
        if (animateData.getTarget() != null) {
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
                    if (animateData.getTarget().equals("feedback")) {
                        target = FeedbackActivity.class;
                    } else if (animateData.getTarget().equals("webview")) {
                        target = GameActivity.class;
                    }else if(animateData.getTarget().equals("play")){
                        target = Playgame.class;
                    } else {
                        // An unknown class name throws ClassNotFoundException, which is caught
                        // below, so the view then gets no click listener.
                        target = Class.forName(animateData.getTarget());
                    }

                    final Class targetClass = target;
                    final String finalTarget = animateData.getTarget();
                    final String finalKeyword = animateData.getKeyword();
                    final String finalUrl = animateData.getUrl();
                    this.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A keyword extra is added only for "app_keyword", and the already
                            // expanded URL only for "webview" and "play". NEW_TASK lets a
                            // non-Activity context start the activity.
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

    /**
     * The asset is opened and decoded. The result is also null when BitmapFactory cannot decode
     * the stream, and try-with-resources closes the stream.
     */
    public static Bitmap getBitmapFromAsset(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        try (InputStream in = assetManager.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // missing or unreadable asset: null is returned
        }

        return bitmap;
    }
}
