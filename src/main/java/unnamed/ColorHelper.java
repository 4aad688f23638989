/*
 * Static helpers that tint ImageViews with a colour filter, create and show dialogs, and send
 * settings intents from BaseActivity.currentActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;

import com.camera.com.commonlib.activity.BaseActivity;

/**
 * Tints icons, makes the dialogs the screens show, and opens this app's system settings from the
 * current activity.
 */
public class ColorHelper {
    public static void applyTint(ImageView view, int color) {
        view.setColorFilter(color);
    }

    public static void tintView(android.content.Context context, ImageView view, int colorRes) {
        // colorRes is a colour resource id; it is resolved to a colour value before tinting.
        applyTint(view, context.getResources().getColor(colorRes));
    }

    /**
     * Shows a LoadingDialog over the activity and returns it, so the caller can dismiss it.
     */
    public static LoadingDialog createLoadingDialog(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        // The dialog is already showing when it is returned, so the caller only has to dismiss it.
        dialog.show();
        return dialog;
    }

    /**
     * Shows a PermissionDialog over the activity and returns it, so the caller can dismiss it.
     */
    public static PermissionDialog createPermissionDialog(Activity activity) {
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.show();
        return dialog;
    }

    public static void openNotificationSettings() {
        // Uses the activity that BaseActivity currently records, not a passed context, so that
        // field must be set when this is called.
        Activity activity = BaseActivity.currentActivity;
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package extra picks this app's notification settings page.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    public static void openPermissionSettings() {
        Activity activity = BaseActivity.currentActivity;
        // The package: URI picks this app's details page in the system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
