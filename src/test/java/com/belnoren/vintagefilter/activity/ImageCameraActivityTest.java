/*
 * Drives the camera activity on Robolectric's shadow camera. The filter button must move away from
 * "None" and yield a non-empty effect config. A tap on the preview must show the focus view. The
 * grid button must flip the stored setting, with the grid lines following it. The shutter must end
 * in the saved toast once the main looper runs, and close must finish the activity.
 */
package com.belnoren.vintagefilter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnoren.vintagefilter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.view.CameraGLSurfaceViewWithFrameRender;

import unnamed.CameraSettings;

/**
 * The camera screen on the device's (shadow) camera.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCameraActivityTest {
    @Test
    public void filterFocusGridAndShutterSaveThePicture() {
        ImageCameraActivity activity = Robolectric.buildActivity(ImageCameraActivity.class).setup().get();
        CameraGLSurfaceViewWithFrameRender cameraView = activity.findViewById(R.id.cameraview);

        TextView filterButton = activity.findViewById(R.id.camerafilterbutton);
        filterButton.performClick();
        assertNotEquals("None", filterButton.getText().toString());
        assertFalse(activity.getFilterEffect().buildConfig().isEmpty());

        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP at (100, 120) is sent, with no matching DOWN; the view shows focus
        // from that event alone.
        cameraView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 120, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.focusview).getVisibility());

        // The grid setting is read first, so the check holds whichever way the preference starts.
        // For example, off before the click means on after it, with the lines VISIBLE.
        boolean grid = CameraSettings.isCameraGrid(activity);
        activity.findViewById(R.id.cameragridbutton).performClick();
        assertEquals(!grid, CameraSettings.isCameraGrid(activity));
        assertEquals(grid ? View.GONE : View.VISIBLE, activity.findViewById(R.id.cameragridlines).getVisibility());

        activity.findViewById(R.id.shutterbutton).performClick();
        // Saving finishes through work posted to the main looper; idling runs that work before the
        // toast is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your photo has been saved!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.cameraclosebutton).performClick();
        assertTrue(activity.isFinishing());
    }
}
