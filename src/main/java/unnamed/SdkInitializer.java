/*
 * One static call that starts the ads library's shared Base instance with the application.
 */
package unnamed;

import android.app.Application;

import com.facebook.adx.Base;

/**
 * Starts the bundled ads library when the app starts.
 */
public class SdkInitializer {
    public static void init(Application application, ErrorLogger errorLogger, CrashReporter crashReporter) {
        Base.getInstance(application).init();
    }
}
