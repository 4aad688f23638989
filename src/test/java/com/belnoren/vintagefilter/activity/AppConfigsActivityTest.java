/*
 * Builds the settings activity through setup() and checks the text of the version row's first
 * child. It then clicks each row and reads the next started intent from the activity's shadow: app
 * notification settings, the app details page for this package, the store page for this package,
 * and a plain VIEW intent for the policy. Each getNextStartedActivity call consumes one intent, so
 * every click is followed by exactly one read. Finally, the back button must leave the activity
 * finishing.
 */
package com.belnoren.vintagefilter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoren.vintagefilter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The settings screen: the app's version, each row opens what it names, and back closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigsActivityTest {
    @Test
    public void rowsOpenTheirPagesAndBackCloses() {
        ActivityController<AppConfigsActivity> controller = Robolectric.buildActivity(AppConfigsActivity.class).setup();
        AppConfigsActivity activity = controller.get();

        // The version row is a ViewGroup, and its first child is the TextView that carries the
        // text.
        assertEquals("Current version: 1.0", ((TextView) ((ViewGroup) activity.findViewById(R.id.currentversion)).getChildAt(0)).getText().toString());
        activity.findViewById(R.id.system_notifi).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.permissionbutton).performClick();
        Intent permissions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, permissions.getAction());
        assertEquals("package:" + activity.getPackageName(), permissions.getDataString());
        activity.findViewById(R.id.ratefivestarr).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.privacy_policy).performClick();
        // Only the action is checked for the policy row, not where the intent points.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.backbutton).performClick();
        assertTrue(activity.isFinishing());
    }
}
