/*
 * Sends a view intent for the store page of the running package. If no app can handle it, a short
 * toast is shown instead of crashing.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens this app's page in the app store.
 */
public class RateAppHelper {
    public static void rateApp(Activity activity) {
        // Uses the market scheme, so only apps registered for that scheme can open it; the package
        // name is taken from the activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app store found", Toast.LENGTH_SHORT).show();
        }
    }
}
