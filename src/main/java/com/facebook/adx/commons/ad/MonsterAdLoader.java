/*
 * Builds a one-shot request for a house ad. The Builder gathers the context, listener, ad type and
 * placement. loadMonsterAd adds these to the device parameters, encodes them and sends them
 * through SdkApi. The reply's "data" object becomes a MonsterAd, and any reply without one becomes
 * an error. The listener therefore gets exactly one of its two calls, delivered on the main
 * thread.
 */
package com.facebook.adx.commons.ad;

import android.content.Context;

import com.facebook.adx.api.SdkApi;
import com.facebook.adx.commons.DeviceUtils;
import com.facebook.adx.commons.EncryptionUtils;
import com.facebook.adx.commons.LogUtils;

import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Asks the server (action "load_ad") for one house ad of a type and placement; the listener hears
 * the ad, or the failure, on the main thread.
 */
public class MonsterAdLoader {
    private final Context context;
    private final OnLoadMonsterAdListener listener;
    private final String adType;
    private final String placementId;

    public interface OnLoadMonsterAdListener {
        void onLoadMonsterAdSuccess(MonsterAd monsterAd);

        void onLoadMonsterAdFail();
    }

    private MonsterAdLoader(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.adType = builder.adType;
        this.placementId = builder.placementId;
    }

    public void loadMonsterAd() {
        Map<String, String> params = DeviceUtils.getInstance(context).createDeviceInfoParams();
        params.put("action", "load_ad");
        // A null adType is kept as null in the map and goes out as the text "null" after encoding.
        params.put("ad_type", adType);
        // Without a placement the key is left out, not sent empty.
        if (placementId != null) {
            params.put("placement", placementId);
        }
        SdkApi.requestWithAction(EncryptionUtils.getPostDataStringEncrypt(params))
                .map(response -> {
                    try {
                        // Both unparsable JSON and a missing "data" object land in the catch,
                        // which rethrows so the chain ends in the error branch.
                        return new MonsterAd(new JSONObject(response).getJSONObject("data"));
                    } catch (Exception e) {
                        throw new IllegalStateException("No house ad in " + response, e);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(monsterAd -> {
                    // The null checks allow loading with no listener; the result is then dropped.
                    // Each call sends a new request, and nothing cancels an earlier one.
                    if (listener != null) listener.onLoadMonsterAdSuccess(monsterAd);
                }, throwable -> {
                    LogUtils.log("#House ad failed: " + throwable.getMessage());
                    if (listener != null) listener.onLoadMonsterAdFail();
                });
    }

    public static class Builder {
        private final Context context;
        private OnLoadMonsterAdListener listener;
        private String adType;
        private String placementId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnLoadMonsterAdListener(OnLoadMonsterAdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public MonsterAdLoader build() {
            return new MonsterAdLoader(this);
        }
    }
}
