/*
 * Static helper that explains a refused permission by showing the given string resource in a long
 * toast.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

public class PermissionHelper {
    /** Tells the user why the permission is needed, after it was refused. */
    public static void showPermissionMessage(Activity activity, String permission, int messageResId) {
        Toast.makeText(activity, messageResId, Toast.LENGTH_LONG).show();
    }
}
