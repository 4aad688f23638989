/*
 * Receives taps on in-app messages and passes a non-empty click URL to Webview.launch; a tap on a
 * message without a URL does nothing.
 */
package com.facebook.adx.onesignal;

import android.content.Context;

import com.facebook.adx.webview.Webview;
import com.onesignal.OSInAppMessageAction;
import com.onesignal.OneSignal;

/**
 * Opens the link of a tapped in-app message in the web page screen.
 */
public class InappMessageOpenHandler implements OneSignal.InAppMessageClickHandler {
    private final Context context;

    public InappMessageOpenHandler(Context context) {
        // The application context is kept, so the handler holds no activity, and Webview.launch
        // gets that context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void inAppMessageClicked(OSInAppMessageAction action) {
        if (action.clickUrl != null && !action.clickUrl.isEmpty()) {
            Webview.launch(context, action.clickUrl);
        }
    }
}
