/*
 * Parses the purchase JSON once in the constructor and keeps the raw text and signature next to
 * the parsed fields, so the exact signed string stays available. Only productId is required; the
 * other fields fall back to an empty string or zero.
 */
package com.facebook.adx.inapp.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: its signed JSON data and the signature.
 */
public class Purchase {
    private final String orderId;
    private final String productId;
    private final long purchaseTime;
    private final int purchaseState;
    private final String purchaseToken;
    private final String data;
    private final String signature;

    public Purchase(String data, String signature) throws JSONException {
        // Throws JSONException when data is not JSON object text, and then no Purchase is built.
        JSONObject json = new JSONObject(data);
        this.orderId = json.optString("orderId");
        // getString, unlike the opt calls, throws when the key is absent; RxInApps compares this
        // value with the requested sku.
        this.productId = json.getString("productId");
        this.purchaseTime = json.optLong("purchaseTime");
        this.purchaseState = json.optInt("purchaseState");
        this.purchaseToken = json.optString("purchaseToken");
        this.data = data;
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getData() {
        return data;
    }

    public String getSignature() {
        return signature;
    }
}
