/*
 * An AlertDialog set up entirely in its constructor, with a fixed message and two buttons.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** Tells the user that storage access was refused and offers this app's permission settings. */
public class PermissionDialog extends AlertDialog {
    public PermissionDialog(Context context) {
        super(context);
        setMessage("Permission Denied!");
        // The positive button hands off to ColorHelper.openPermissionSettings; the negative button
        // only closes the dialog.
        setButton(BUTTON_POSITIVE, "Settings", (dialog, which) -> ColorHelper.openPermissionSettings());
        setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dialog.dismiss());
    }
}
