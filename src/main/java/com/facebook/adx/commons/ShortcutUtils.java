/*
 * Adds launcher shortcuts to the device in two ways. The create methods send the legacy
 * install-shortcut broadcast once per target, and record each target in SdkPreference so repeat
 * calls do nothing. initShortcutV25 reads a JSON list from AppConfig and loads each icon
 * asynchronously. It collects the built ShortcutInfo objects on the main thread and passes them to
 * ShortcutManager as dynamic shortcuts.
 */
package com.facebook.adx.commons;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.adx.webview.Webview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ShortcutUtils {
    public static void createShortcutUrl(Context context, String name, String iconUrl, String url) {
        // The recorded key is the URL's hash code as text. Two different URLs with equal hashes
        // therefore count as one shortcut.
        String idUrl = url.hashCode()+"";
        if (!SdkPreference.getInstance(context).isCreatedShortcutForApp(idUrl)) {
            try {
                Bitmap icon = BitmapUtils.getBitmapFromUrl(iconUrl);

                Intent addIntent = new Intent();
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                        new Intent("android.intent.action.VIEW", Uri.parse(url)));

                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
                addIntent.putExtra("duplicate", false); // may it's already there so don't duplicate

                addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                context.sendBroadcast(addIntent);
                // The target is recorded only after the broadcast is sent. If anything throws
                // earlier, it stays unrecorded and a later call tries again.
                SdkPreference.getInstance(context).setCreatedShortcutForApp(idUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void createShortcutActivity(Context context, String name, String iconUrl, String packageName, String activity) {

        // Keyed by package name alone. Once a shortcut exists for a package, calls for other
        // activities in that package do nothing.
        if (!SdkPreference.getInstance(context).isCreatedShortcutForApp(packageName)) {
            Intent intent = new Intent();
            intent.setClassName(packageName, activity);
            try {
                Bitmap icon = BitmapUtils.getBitmapFromUrl(iconUrl);
                Intent addIntent = new Intent();

                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                addIntent.putExtra("duplicate", false); // may it's already there so don't duplicate
                addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                context.sendBroadcast(addIntent);
                SdkPreference.getInstance(context).setCreatedShortcutForApp(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the original through a zero-saturation color matrix onto a new ARGB_8888 bitmap of the
     * same size. The input bitmap is left unchanged.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal)
    {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmpGrayscale.setHasAlpha(true);

        Canvas canvas = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(bmpOriginal, 0, 0, paint);

        return bmpGrayscale;
    }

    /**
     * ShortcutManager exists only from API 25, so callers must check the API level first. Each
     * config item needs icon, name and activity, plus an optional extra object. An activity of
     * "web" opens the in-app Webview, "browser" opens extra.url with ACTION_VIEW, and any other
     * value is loaded as a class name.
     */
    public static void initShortcutV25(final Context context) {
        try {
            String data = AppConfig.getInstance(context).getString("shortcut", "");
            // An empty or malformed config throws JSONException, which ends the method before any
            // shortcut is set.
            JSONArray items = new JSONArray(data);
            List<ShortcutInfo> shortcuts = new ArrayList<>();
            // These counters are one-element arrays so the Runnable below can read and update them
            // while the references stay effectively final.
            int[] expected = {0};
            for(int i=0; i<items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String icon = item.getString("icon");
                final String name = item.getString("name");
                final String activity = item.getString("activity");
                JSONObject extra = null;
                if(item.has("extra"))
                    extra = item.getJSONObject("extra");
                Class activityClass = null;
                if(activity.equals("web"))
                    activityClass = Webview.class;
                else if(!activity.equals("browser")) {
                    try {
                        activityClass = Class.forName(activity);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        // An unknown class name drops only that item. It is not counted in
                        // expected, so the wait below does not hold out for it.
                        continue;
                    }
                }

                final Class itemClass = activityClass;
                final JSONObject itemExtra = extra;
                // The item's position becomes the shortcut id, so ids follow config order and
                // skipped items leave gaps, such as shortcut_0 followed by shortcut_2.
                int index = i;
                expected[0]++;
                // Results arrive on the main thread, the same thread the Runnable below runs on,
                // so the shared list needs no locking.
                Observable<Bitmap> bitmapObservable = BitmapUtils.loadBitmapIconFromUrl(icon).observeOn(AndroidSchedulers.mainThread());
                bitmapObservable.subscribe(bitmap -> {
                    Intent intent = new Intent();
                    if(activity.equals("browser")){

                        intent.setAction(Intent.ACTION_VIEW);
                        try {
                            intent.setData(Uri.parse(itemExtra.getString("url")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        intent.setClass(context, itemClass);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setAction(Intent.ACTION_MAIN);
                        if(itemExtra != null) {
                            Iterator<String> iter = itemExtra.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                try {
                                    String value = itemExtra.getString(key);
                                    intent.putExtra(key, value);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    ShortcutInfo webShortcut = new ShortcutInfo.Builder(context, "shortcut_"+index)
                            .setShortLabel(name)
                            .setLongLabel(name)
                            .setIcon(Icon.createWithBitmap(bitmap))
                            .setIntent(intent)
                            .build();
                    shortcuts.add(webShortcut);
                },e1 -> {
                    // A failed icon is only logged and that item is never added. The count can
                    // then stay below expected, and the wait ends at its retry limit instead.
                    e1.printStackTrace();
                });
            }

            // Icons load asynchronously and arrive on the main thread; the shortcuts are set once
            // every icon is in, or after a few retries with those that came
            Handler handler = new Handler(Looper.getMainLooper());
            int[] loop = {0};
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs once right away, then once a second. Shortcuts are set as soon as every
                    // expected icon is in, or at the fifth retry with whatever has arrived by
                    // then. If nothing has arrived at that point, it stops without setting
                    // anything.
                    if(shortcuts.size() > 0 && (shortcuts.size() == expected[0] || loop[0] >= 5)) {
                    ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                    shortcutManager.setDynamicShortcuts(shortcuts);
                    }else {
                        if (loop[0] < 5)
                            handler.postDelayed(this, 1000);
                        loop[0]++;
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
