/*
 * Builds the request for the store's app list: a single action parameter, encrypted into post data
 * by EncryptionUtils and sent through SdkApi. The Observable emits the response as a raw string.
 */
package com.facebook.adx.store;

import com.facebook.adx.api.SdkApi;
import com.facebook.adx.commons.EncryptionUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class StoreApi {
    /** The server's app list (action "load_apps"): {data: [{title, icon, link, package_name, size, coin}]}. */
    public static Observable<String> loadApps() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "load_apps");
        return SdkApi.requestWithAction(EncryptionUtils.getPostDataStringEncrypt(params));
    }
}
