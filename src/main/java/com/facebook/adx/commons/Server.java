/*
 * Sends encoded parameters through SdkApi without waiting for or using the answer.
 */
package com.facebook.adx.commons;

import android.content.Context;

import com.facebook.adx.api.SdkApi;

import java.util.Map;

public class Server {
    /** Sends the parameters to the server in the background; the answer is only logged. */
    public static void postData(Context context, Map<String, String> params) {
        // The caller's params go out as given, with no device info or action added; the context is
        // not read.
        SdkApi.requestWithAction(EncryptionUtils.getPostDataStringEncrypt(params))
                .subscribe(response -> LogUtils.log(response), throwable -> LogUtils.log("#Post failed: " + throwable));
    }
}
