/*
 * Converts density-independent pixels to pixels and hands out view ids.
 */
package com.facebook.adx.commons;

import android.content.Context;
import android.view.View;

public class Convert {
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int createIdView() {
        return View.generateViewId();
    }
}
