/*
 * Reports purchase events to two sinks: BaseLog and a backend request through SdkApi. Order status
 * updates go out through Server.postData. Backend payloads start from the DeviceUtils device-info
 * map and gain an action of PURCHASED, PURCHASE_ERROR or update_order; SdkApi payloads are then
 * encrypted into a post string. Requests are fire-and-forget: responses and errors are discarded.
 */
package com.facebook.adx.iap;

import android.content.Context;

import com.facebook.adx.api.SdkApi;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.DeviceUtils;
import com.facebook.adx.commons.EncryptionUtils;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.Server;
import com.facebook.adx.firebase.BaseLog;
import com.facebook.adx.inapp.model.Purchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LogPurchaseEvent {
    private Context context;
    private BaseLog baseLog;

    private final String PURCHASED = "PURCHASED";
    private final String PURCHASE_ERROR = "PURCHASE_ERROR";

    /**
     * Keeps only the application context, so a short-lived activity passed in is not held.
     */
    public LogPurchaseEvent(Context context) {
        this.context = context.getApplicationContext();
        baseLog = BaseLog.getInstance(context);
    }

    /**
     * Only the first purchase in the list is logged. An empty list makes get(0) throw
     * IndexOutOfBoundsException, while a null first entry returns without logging anything.
     */
    public void logPurchased(List<Purchase> details) {
        Purchase detail = details.get(0);
        if (detail == null) return;

        //log Firebase
        Map<String, String> paramsFirebase = new HashMap<>();
        paramsFirebase.put("orderId", detail.getOrderId());
        paramsFirebase.put("purchaseTime", String.valueOf(detail.getPurchaseTime()));
        // The BaseLog event name is the product id itself, not a fixed action string.
        logToFirebase(detail.getProductId(), paramsFirebase);

        //log BASE
        Map<String, String> paramsBase = DeviceUtils.getInstance(context).createDeviceInfoParams();
        paramsBase.put("action", PURCHASED);
        paramsBase.put("productId", detail.getProductId());
        paramsBase.put("orderId", detail.getOrderId());
        logToBase(paramsBase);
    }

    /**
     * Sends the fullest record, including purchase token and state, to the backend only; nothing
     * goes to BaseLog.
     */
    public void log(Purchase purchase) {
        Map<String, String> params = DeviceUtils.getInstance(context).createDeviceInfoParams();
        params.put("action", PURCHASED);
        params.put("app_id", AppConfig.getInstance(context).getAppId());
        params.put("productId", purchase.getProductId());
        params.put("purchaseTime", String.valueOf(purchase.getPurchaseTime()));
        params.put("purchaseState", String.valueOf(purchase.getPurchaseState()));
        params.put("purchaseToken", purchase.getPurchaseToken());
        params.put("orderId", purchase.getOrderId());
        logToBase(params);
    }

    public void logError(int errorCode) {

        //logFirebase
        Map<String, String> paramsFirebase = new HashMap<>();
        paramsFirebase.put("errorCode", Integer.toString(errorCode));
        logToFirebase(PURCHASE_ERROR, paramsFirebase);
        //logBase
        Map<String, String> paramsBase = DeviceUtils.getInstance(context).createDeviceInfoParams();
        paramsBase.put("action", PURCHASE_ERROR);
        paramsBase.put("errorCode", Integer.toString(errorCode));
        logToBase(paramsBase);
    }

    public void logToBase(Map<String, String> params) {
        String paramsString = EncryptionUtils.getPostDataStringEncrypt(params);
        LogUtils.log(paramsString);
        // Runs the request on a new thread and observes it on the main thread. Both callbacks are
        // empty, so failures are neither retried nor surfaced.
        SdkApi.requestWithAction(paramsString).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable s) {

            }
        });
    }

    private void logToFirebase(String key, Map<String, String> maps) {
        baseLog.logEvent(key, maps);
    }

    /**
     * IapHelper calls this with status -1 when a previously stored subscription is no longer
     * found. current_time holds the send time in milliseconds since the epoch.
     */
    public void updateStatus(String orderId, int status){
        Map<String, String> params = DeviceUtils.getInstance(context).createDeviceInfoParams();
        params.put("action", "update_order");
        params.put("orderId", orderId);
        params.put("status", String.valueOf(status));
        params.put("current_time", String.valueOf(System.currentTimeMillis()));
        Server.postData(context, params);
    }
}
