/*
 * animate wraps the given views in a new PropertyAnimatorBuilder with an empty list, so each call
 * starts a separate builder.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * Starts describing a property animation of some views.
 */
public class AnimatorFactory {
    public static PropertyAnimatorBuilder animate(View... views) {
        return new PropertyAnimatorBuilder(views, new ArrayList<PropertyAnimatorBuilder>());
    }
}
