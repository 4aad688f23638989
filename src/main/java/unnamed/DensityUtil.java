/*
 * Static screen helpers: dp-to-pixel conversion from the display density, a cached screen size, a
 * Chinese-locale check and a check that an activity is still alive.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Converts dp to pixels and keeps the screen size.
 */
public class DensityUtil {
    public static int screenWidthPx = 0;
    public static int screenHeightPx = 0;

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 4dp at density 2.625 is
        // 10.5, which becomes 11.
        return (int) (toPixels(context, dp) + 0.5f);
    }

    public static float toPixels(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Reads the screen size from the display metrics.
     */
    public static void measureSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidthPx = metrics.widthPixels;
        screenHeightPx = metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        // The size is measured on first use only; a cached zero triggers measuring.
        if (screenWidthPx == 0) measureSize(context);
        return screenWidthPx;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeightPx == 0) measureSize(context);
        return screenHeightPx;
    }

    public static boolean isChinese() {
        // True for any locale whose language code starts with zh.
        return Locale.getDefault().getLanguage().startsWith("zh");
    }

    /**
     * True while the activity can still show something.
     */
    public static boolean isAvailable(Activity activity) {
        // A null, finishing or destroyed activity gives false.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
