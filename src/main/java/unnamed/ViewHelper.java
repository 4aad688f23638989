/*
 * Null views are ignored throughout. showView starts the view at a downward offset and animates it
 * back to 0 over 300 ms. hideView stops any running animation, parks the view at the given offset
 * and makes it GONE at once, without animating.
 */
package unnamed;

import android.view.View;

/** Shows and hides views: plainly, or sliding a bottom panel up by its height. */
public class ViewHelper {

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(View view) {
        // The offset is the view's current height; a view not yet laid out has height 0 and so
        // appears without sliding.
        showView(view, view == null ? 0 : view.getHeight());
    }

    /** Makes the view visible and slides it up from height pixels below its place. */
    public static void showView(View view, int height) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(height);
        view.animate().translationY(0f).setDuration(300).start();
    }

    public static void hideView(View view) {
        // An offset of 0 leaves the view at its own place.
        hideView(view, 0);
    }

    /** Hides the view and puts it back at the given offset for the next showView. */
    public static void hideView(View view, int height) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setTranslationY(height);
        view.setVisibility(View.GONE);
    }
}
