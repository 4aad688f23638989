/*
 * Static helpers that change the window's system bar colours and its light status bar flag.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Colours the status and navigation bars. A light status bar has dark icons.
 */
public class StatusBarUtil {
    public static void setStatusBarColor(Activity activity, int color) {
        // The window paints the status bar colour only while it draws the system bar backgrounds,
        // so that flag is set first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags and changes only one bit, so the other visibility flags are
        // kept.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
