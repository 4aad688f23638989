/*
 * Logs a caught failure as a full stack trace at error level under TAG.
 */
package unnamed;

import android.util.Log;

/**
 * Logs a failure that the app catches and carries on from. SdkInitializer is handed one at start.
 */
public class ErrorLogger {
    public static final String TAG = "ErrorLogger";

    public static void log(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
