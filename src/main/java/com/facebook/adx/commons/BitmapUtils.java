package com.facebook.adx.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Turns Base64 strings and URLs into bitmaps, and makes blank bitmaps of a given color. The URL
 * loaders build on one blocking download. getBitmapFromUrl returns null on any failure,
 * loadBitmapFromUrl turns that null into an Observable error, and the icon variant scales the
 * result and runs the whole chain on the io scheduler.
 */
public class BitmapUtils {
    /**
     * Icons are square, with this many pixels per side.
     */
    private static final int ICON_SIZE = 192;

    public static Bitmap bitmapFromBase64(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // decodeByteArray gives null when the bytes are not an image; text that is not valid
        // Base64 makes decode throw IllegalArgumentException.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Downloads and decodes an image; null when it cannot be had. */
    public static Bitmap getBitmapFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream yields null for data that is not an image, so callers get null both
                // for network errors and for undecodable content.
                return BitmapFactory.decodeStream(in);
            } finally {
                // Runs after the stream is closed, and releases the connection on both success and
                // failure.
                connection.disconnect();
            }
        } catch (Exception e) {
            LogUtils.log("#Image not loaded: " + url);
            return null;
        }
    }

    /** Emits the image, or an error when it cannot be had. */
    public static Observable<Bitmap> loadBitmapFromUrl(String url) {
        // fromCallable runs the download on whatever scheduler the subscriber picks; without
        // subscribeOn it blocks the subscribing thread.
        return Observable.fromCallable(() -> {
            Bitmap bitmap = getBitmapFromUrl(url);
            if (bitmap == null) {
                throw new IllegalStateException("No image at " + url);
            }
            return bitmap;
        });
    }

    /** The image scaled to a launcher icon's size, loaded in the background. */
    public static Observable<Bitmap> loadBitmapIconFromUrl(String url) {
        // subscribeOn covers the whole chain, so both the download and the scaling run on an io
        // thread. The scaling ignores the image's aspect ratio.
        return loadBitmapFromUrl(url).map(bitmap -> Bitmap.createScaledBitmap(bitmap, ICON_SIZE, ICON_SIZE, true))
                .subscribeOn(Schedulers.io());
    }

    public static Bitmap getDefaultBlankIcon() {
        return createBitmapFromColor(Color.TRANSPARENT, ICON_SIZE, ICON_SIZE);
    }

    public static Bitmap createBitmapFromColor(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
