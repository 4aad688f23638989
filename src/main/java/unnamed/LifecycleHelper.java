/*
 * Empties the shared ResourceCache of every bitmap it holds when an editor screen is destroyed.
 */
package unnamed;

import android.app.Activity;

/** Frees what an editor screen kept for its lists when the screen goes away. */
public class LifecycleHelper {
    public static void onActivityDestroyed(Activity activity) {
        ResourceCache.getInstance().clear();
    }
}
