/*
 * Records ad lifecycle events for one network, ad type, source and unit id. Each public log method
 * passes an action name to logToServer. That method builds the event name and always logs it
 * through BaseLog, but only for From.INAPP does it also post encrypted device parameters to a
 * tracking endpoint through SdkApi.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.util.Log;

import com.facebook.adx.api.SdkApi;
import com.facebook.adx.commons.DeviceUtils;
import com.facebook.adx.commons.EncryptionUtils;
import com.facebook.adx.commons.ToolUtils;
import com.facebook.adx.firebase.BaseLog;

import java.util.HashMap;
import java.util.Map;

public class LogAdsEvent {
    private final String TAG = LogAdsEvent.class.getSimpleName();
    private Context context;
    private AdNetwork adNetwork;
    private AdsType adsType;
    private From from;
    private String adUnitId;

    public LogAdsEvent(Context context, AdNetwork adNetwork, AdsType adsType, From from, String adUnitId) {
        init(context, adNetwork, adsType, from, adUnitId);
    }

    private void init(Context context, AdNetwork adNetwork, AdsType adsType, From from, String adUnitId) {
        this.context = context;
        this.adNetwork = adNetwork;
        this.adsType = adsType;
        this.from = from;
        this.adUnitId = adUnitId;
    }

    public void logLoad() {
        logToServer("request");
    }

    public void logClick() {
        logToServer("click");
    }

    public void logOpen() {
        logToServer("open");
    }

    public void logImpression() {
        logToServer("impression");
    }

    public void logClose() {
        logToServer("close");
    }

    public void logError() {
        logToServer("error");
    }

    public void logError(int code) {
        logToServer("error_" + code);
    }

    public void logRequestSuccess() {
        logToServer("adLoaded");
    }

    private void logToServer(String type) {
        // The event name is action, network and ad type joined by underscores; for example,
        // logError(3) produces "error_3_" followed by the network and type names.
        type = type +"_"+ adNetwork.name()+"_" + adsType.name();
        logToFirebase(type);
        if (from == From.INAPP) {
            Map<String, String> params = DeviceUtils.getInstance(context).createDeviceInfoParams();
            params.put("action", "log_ad");
            params.put("type", type);
            params.put("type_ad", adsType.name());
            if(adUnitId != null) {
                params.put("adUnitId", adUnitId);
            }
            // The device parameters, action and type are encrypted into one POST body string
            // before the request.
            String postData = EncryptionUtils.getPostDataStringEncrypt(params);
            Log.wtf("LOGADS", "LOGADS");
            String url = "https://track." + ToolUtils.decode("46a35ed5b1aad948fe33136bb1ab35d4") + "/log/ad";
            SdkApi.request(url, postData);
        }
    }

    private void logToFirebase(String type) {
        // The source name is appended only for the BaseLog event, e.g. "..._INAPP", and is skipped
        // when the source is NONE.
        if(from != From.NONE) {
            type = type +"_"+ from.name();
        }
        Map<String, String> params = new HashMap<>();
        if(adUnitId != null) {
            params.put("adUnitId", adUnitId);
        }
        BaseLog baseLog = BaseLog.getInstance(context);
        baseLog.logEvent(type, params);
    }
}
