/*
 * One static method that wraps the ActivityPresenter constructor, so each call builds a new
 * presenter.
 */
package unnamed;

import android.app.Activity;

/**
 * Makes the billing presenter for a screen.
 */
public class PresenterFactory {
    public static ActivityPresenter create(Activity activity, AdManager manager) {
        return new ActivityPresenter(activity, manager);
    }
}
