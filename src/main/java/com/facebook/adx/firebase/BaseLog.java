/*
 * A process-wide event logger. getInstance lazily creates one instance bound to the application
 * context, and logEvent checks the no_firebase_log flag in AppConfig before copying the event
 * parameters into a Bundle.
 */
package com.facebook.adx.firebase;

import android.content.Context;
import android.os.Bundle;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;

import java.util.Map;

public class BaseLog {
    private static BaseLog instance;
    private Context context;

    private BaseLog(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Later calls ignore
     * their context argument.
     */
    public static synchronized BaseLog getInstance(Context context) {
        if (instance == null) {
            instance = new BaseLog(context.getApplicationContext());
        }
        return instance;
    }

    public void logEvent(String key, Map<String, String> params) {
        // When no_firebase_log is true, the parameters are never read and only the skip message is
        // logged.
        if (AppConfig.getInstance(context).getBoolean("no_firebase_log", false)) {
            LogUtils.log("Skip Register Token Firebase");
        } else {
            Bundle bundle = new Bundle();
            // A null map leaves the Bundle empty instead of failing.
            if (params != null) {
                for (String param : params.keySet()) {
                    bundle.putString(param, params.get(param));
                }
            }
        }
    }

    private boolean canLogEvent() {
        try {
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

}
