/*
 * Checks subscription state: if billing is available, it initialises RxInApps with the app's
 * license key and a 30-minute cache, then loads purchased subscriptions asynchronously. An active
 * subscription tags the user as VIP and can turn remove-ads on. With no subscription, either a
 * stored order id or a VIP tag left in OneSignal marks the user old_vip, reports the order with
 * status -1, records how long the subscription lived and can show DialogActivity. The auto_set_vip
 * and dialog_unsub config strings switch the remove-ads change and the dialog.
 */
package com.facebook.adx.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.adx.activity.DialogActivity;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.inapp.RxInApps;
import com.onesignal.OneSignal;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class IapHelper {
    public static void initIap(Context mContext) {
        // Without a billing service nothing below runs, so remove-ads keeps whatever value it
        // already had.
        if (!RxInApps.isIabServiceAvailable(mContext)) {
            LogUtils.log("#No Billing Service or Account");
            return;
        }
        AppConfig appConfig = AppConfig.getInstance(mContext);
        OneSignal.sendTag("billing", "2");

        // Set RemoveAds
        boolean autoAction = true;
        // Only the exact string false disables this. A missing key returns the empty default, so
        // the feature stays on.
        if (appConfig.getString("auto_set_vip", "").equals("false")) {
            autoAction = false;
        }

        boolean dialogUnsub = true;
        if (appConfig.getString("dialog_unsub", "").equals("false")) {
            dialogUnsub = false;
        }

        // This Base64 license key allows to verify IAP on the device
        RxInApps.Builder builder = new RxInApps.Builder(mContext);
        builder.licenseKey(appConfig.getIapBase64());
        builder.cacheLifetime(30L, TimeUnit.MINUTES);
        RxInApps.init(builder);

        // Copied into effectively final locals so the lambda and the anonymous classes below can
        // capture them.
        boolean finalAutoAction = autoAction;
        boolean finalDialogUnsub = dialogUnsub;
        RxInApps.get().loadPurchasedSubscriptions().subscribe(purchases -> {
            if (purchases.size() > 0) {
                OneSignal.sendTag("user_type", "VIP");
                if (finalAutoAction) {
                    appConfig.setRemoveAds(true);
                }
            } else {
                if (!appConfig.getString("order_id", "").isEmpty()) {
                    OneSignal.sendTag("user_type", "old_vip");
                    new LogPurchaseEvent(mContext).updateStatus(appConfig.getString("order_id", ""), -1);

                    // In this branch live_sub is in milliseconds: a purchase made 90 minutes ago
                    // gives 5400000.
                    Long purchaseTime = appConfig.getLong("purchase_time", 0L);
                    if (purchaseTime > 0) {
                        Long liveTime = (System.currentTimeMillis() - purchaseTime);
                        OneSignal.sendTag("live_sub", String.valueOf(liveTime));
                    }

                    if (finalDialogUnsub) {
                        DialogActivity.launch(mContext);
                    }
                } else {
                    try {
                        // With no local order id, the OneSignal tags are the only record of a past
                        // VIP.
                        OneSignal.getTags(new OneSignal.GetTagsHandler() {
                            @Override
                            public void tagsAvailable(JSONObject tags) {
                                try {
                                    if (tags.has("user_type") && tags.getString("user_type").equals("VIP")) {
                                        OneSignal.sendTag("user_type", "old_vip");

                                        // getString and getLong throw JSONException when order_id
                                        // or purchase_time is absent. The exception is caught
                                        // below, and the rest of this block is skipped.
                                        if (!tags.getString("order_id").isEmpty()) {
                                            new LogPurchaseEvent(mContext).updateStatus(tags.getString("order_id"), -1);
                                        }

                                        Long purchaseTime = tags.getLong("purchase_time");
                                        if (purchaseTime > 0) {
                                            // This branch reports minutes: 5400000 ms elapsed
                                            // becomes 5400000 / 1000 / 60 = 90.
                                            OneSignal.sendTag("live_sub", String.valueOf(((System.currentTimeMillis() - purchaseTime) / 1000 / 60)));
                                        }

                                        // Posted to the main looper so DialogActivity.launch runs
                                        // on the main thread, whatever thread delivers the tags.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (finalDialogUnsub) {
                                                    DialogActivity.launch(mContext);
                                                }
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for both no-subscription paths, right after getTags is called, so
                // remove-ads is cleared whether or not tags arrive.
                if (finalAutoAction) {
                    AppConfig.getInstance(mContext).setRemoveAds(false);
                }
            }
        }, errorResps -> {
            errorResps.printStackTrace();
        });
    }
}
