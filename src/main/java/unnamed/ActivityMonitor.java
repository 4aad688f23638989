/*
 * Clears the shared BaseActivity.currentActivity only when it holds the very activity passed in;
 * removing any other activity leaves it as it is.
 */
package unnamed;

import android.app.Activity;

import com.camera.com.commonlib.activity.BaseActivity;

/**
 * Follows the editor screens: a screen that goes away stops being the current activity that
 * panels and popups open from.
 */
public class ActivityMonitor {
    public static final ActivityMonitor instance = new ActivityMonitor();

    public void remove(Activity activity) {
        if (BaseActivity.currentActivity == activity) {
            BaseActivity.currentActivity = null;
        }
    }
}
