/*
 * Writes the throwable's full stack trace to the error log under TAG.
 */
package unnamed;

import android.util.Log;

/**
 * Reports a failure that ends what the user was doing. SdkInitializer is handed one at start.
 */
public class CrashReporter {
    public static final String TAG = "CrashReporter";

    public static void report(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
