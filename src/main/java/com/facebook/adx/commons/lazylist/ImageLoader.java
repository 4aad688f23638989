/*
 * Loads images for image views on a three-thread pool, caches up to 32 bitmaps in memory, and
 * posts each result to the main thread. A weak map records the latest URL asked for each view. A
 * late download for an older URL is then dropped instead of overwriting the view.
 */
package com.facebook.adx.commons.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.facebook.adx.commons.BitmapUtils;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from URLs in image views: downloaded in the background, kept in a memory cache. A
 * view reused for another URL meanwhile keeps the newer one.
 */
public class ImageLoader {
    private static ImageLoader sInstance;
    /**
     * LruCache counts entries here, not bytes, since sizeOf is not overridden.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);
    private final Map<ImageView, String> views = new WeakHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is not kept; one loader serves the whole process.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        if (url == null || imageView == null) {
            return;
        }
        // The URL is recorded before the cache check, so a cache hit also supersedes any download
        // still running for the view.
        views.put(imageView, url);
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(() -> {
            final Bitmap bitmap = BitmapUtils.getBitmapFromUrl(url);
            if (bitmap == null) {
                // A failed download leaves the view showing whatever it already had, and caches
                // nothing.
                return;
            }
            cache.put(url, bitmap);
            handler.post(() -> {
                if (url.equals(views.get(imageView))) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }
}
