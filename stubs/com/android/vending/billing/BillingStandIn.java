/*
 * Unlike the Play Store's billing service, getBuyIntent never puts a BUY_INTENT in its bundle, so
 * no purchase screen can open; the code is always user canceled or already owned. getPurchases
 * ignores the continuation token, and isBillingSupported answers OK for any version and type.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play Store's in-app billing service (API v3). It takes no payment: it owns
 * nothing and answers every buy request "user canceled". Only a test's own call to
 * {@link #addOwned} makes it report a purchase (with the data and signature the test gives), and
 * then a buy request for that product answers "already owned".
 */
public class BillingStandIn extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private static BillingStandIn sInstance;
    private final Map<String, List<String[]>> owned = new HashMap<>();

    public static synchronized BillingStandIn get() {
        if (sInstance == null) {
            sInstance = new BillingStandIn();
        }
        return sInstance;
    }

    /** For tests: the service reports this purchase (type "subs" or "inapp") as owned. */
    public synchronized void addOwned(String type, String productId, String data, String signature) {
        List<String[]> list = owned.get(type);
        if (list == null) {
            list = new ArrayList<>();
            owned.put(type, list);
        }
        list.add(new String[]{productId, data, signature});
    }

    public synchronized void clear() {
        owned.clear();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        List<String[]> list = owned.get(type);
        if (list != null) {
            for (String[] purchase : list) {
                items.add(purchase[0]);
                data.add(purchase[1]);
                signatures.add(purchase[2]);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        List<String[]> list = owned.get(type);
        if (list != null) {
            for (String[] purchase : list) {
                if (purchase[0].equals(sku)) {
                    bundle.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
                }
            }
        }
        return bundle;
    }
}
