/*
 * Sends POST requests with a plain-text UTF-8 body to a server whose base address is read from a
 * system property on every call. requestWithAction gives the caller a lazy Observable that posts
 * to the fixed action path on the IO scheduler once subscribed. request posts at once and only
 * logs the result. Both share post, which does the blocking HTTP work.
 */
package com.facebook.adx.api;

import android.net.Uri;

import com.facebook.adx.commons.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Requests to the SDK's server. Its base address is a setting, the system property "adx.server"
 * (e.g. "http://127.0.0.1:8080"): every request goes there, a full URL keeping only its path. The
 * maker's own address is hidden and stays so: without the setting, requests fail.
 */
public class SdkApi {
    private static final String ACTION_PATH = "/api/sdk";

    /** Posts the (encoded) parameters, whose "action" says what is asked; emits the answer. */
    public static Observable<String> requestWithAction(final String postData) {
        // Nothing is sent until something subscribes. A missing address, a non-200 answer or a
        // network failure arrives as the Observable's error.
        return Observable.fromCallable(() -> post(ACTION_PATH, postData)).subscribeOn(Schedulers.io());
    }

    /** Posts to the path of the given URL in the background; the answer is only logged. */
    public static void request(String url, final String postData) {
        // Uri.getPath leaves out the query, so any query parameters of the given URL are not sent.
        final String path = Uri.parse(url).getPath();
        Observable.fromCallable(() -> post(path, postData)).subscribeOn(Schedulers.io())
                .subscribe(LogUtils::log, throwable -> LogUtils.log("#Request failed: " + throwable));
    }

    private static String post(String path, String postData) throws IOException {
        String base = System.getProperty("adx.server");
        if (base == null || base.isEmpty()) {
            throw new IOException("No server address set (adx.server)");
        }
        // The path is appended as it is, so a base ending in "/" gives a double slash before
        // "api".
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postData.getBytes("UTF-8"));
            }
            // Any code other than 200, other 2xx codes included, is treated as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // The body is gathered in 4 KB chunks until read returns no more bytes, then
                // decoded as UTF-8.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on every path, errors included, after the streams have been closed.
            connection.disconnect();
        }
    }
}
