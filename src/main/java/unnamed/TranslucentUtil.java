/*
 * Keeps the window's existing UI flags and adds the layout-fullscreen and layout-stable ones, so
 * content is laid out beneath the status bar. It then makes the status bar colour transparent.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Lets the content draw under a transparent status bar.
 */
public class TranslucentUtil {
    public static void setTranslucent(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
