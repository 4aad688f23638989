/*
 * Fetches one house ad of type "icon" through MonsterAdLoader and, when it arrives, puts it into a
 * card. The same icon goes into both image views, the title into the text view, and one click
 * listener onto both icons. Every call starts a fresh load; apart from the lazily made shared
 * instance, nothing is kept between calls.
 */
package com.camera.com.adslib.locads;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.ad.MonsterAdLoader;
import com.facebook.adx.commons.lazylist.ImageLoader;

/**
 * Fills a card of the home screen with a house ad: its icon, its title, and a click that opens
 * its link. Without a house ad the card stays as it is.
 */
public class LocalConfig {
    public static LocalConfig instance;

    public static LocalConfig instance() {
        if (instance == null) instance = new LocalConfig();
        return instance;
    }

    public void handleConfigViewForCardView(final Activity activity, final ImageView iconView, final ImageView iconView2, final TextView titleView) {
        // A new loader is built on each call and asked to load at once.
        new MonsterAdLoader.Builder(activity)
                .setAdType("icon")
                .setOnLoadMonsterAdListener(new MonsterAdLoader.OnLoadMonsterAdListener() {
                    @Override
                    public void onLoadMonsterAdSuccess(final MonsterAd monsterAd) {
                        ImageLoader.getInstance(activity).DisplayImage(monsterAd.getIcon(), iconView);
                        ImageLoader.getInstance(activity).DisplayImage(monsterAd.getIcon(), iconView2);
                        titleView.setText(monsterAd.getTitle());
                        // One listener is shared, so both icons open the same ad's link through
                        // goBrowser with this activity.
                        View.OnClickListener openLink = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                monsterAd.goBrowser(activity);
                            }
                        };
                        iconView.setOnClickListener(openLink);
                        iconView2.setOnClickListener(openLink);
                    }

                    @Override
                    public void onLoadMonsterAdFail() {
                    }
                })
                .build()
                .loadMonsterAd();
    }
}
