/*
 * Finishes the given screen unless it is null or already finishing, so repeated back taps do
 * nothing more.
 */
package unnamed;

import android.app.Activity;

/**
 * Back navigation of the editor screens: the screen closes and the one below it shows again.
 */
public class NavigationHelper {

    public static void back(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
