/*
 * onPause records the last-open mark in AppConfig through the application context from
 * BaseApplication, so it needs no Activity.
 */
package unnamed;

import com.camera.com.commonlib.BaseApplication;
import com.facebook.adx.commons.AppConfig;

/**
 * Notes when the user last had the app in front.
 */
public class AppLifecycleTracker {
    public static void onPause() {
        AppConfig.getInstance(BaseApplication.baseContext).setLastOpen();
    }
}
