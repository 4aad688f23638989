/*
 * A ConfirmPopup with a fixed message and an empty listener, so neither answer triggers anything
 * here.
 */
package unnamed;

import android.app.Activity;

/** The rating request shown while filters are being tried. */
public class ShareUiPopup extends ConfirmPopup {
    public ShareUiPopup(Activity activity) {
        super(activity, "Enjoying the filters? Rate us 5 stars and unlock the locked 3D effects for free!",
                new PopupListener() {
                });
    }
}
