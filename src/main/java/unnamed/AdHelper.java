/*
 * Destroys every AdView found under an activity's window by walking the view tree depth first from
 * the decor view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

/**
 * Frees the ads a screen showed when the screen goes away: every banner in its views is destroyed.
 */
public class AdHelper {
    public static final AdHelper INSTANCE = new AdHelper();

    public void release(Activity activity) {
        if (activity == null) return;
        release(activity.getWindow().getDecorView());
    }

    /**
     * The walk never visits an AdView's own children, and a null or non-group view ends that
     * branch at once.
     */
    public final void release(View view) {
        if (view instanceof AdView) {
            ((AdView) view).destroy();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                release(group.getChildAt(i));
            }
        }
    }
}
