/*
 * Robolectric tests for the circle-focus screen, run in native graphics mode so bitmap pixels and
 * blurs are real. `open()` hands a striped bitmap to the screen through `ImageHolder.bitmap`,
 * launches it the way an editor would, and waits for the blur. Each test then clicks done or close
 * and reads the outcome back from the same static holder.
 */
package com.zaltevan.activity.activity;

import static com.facebook.adx.AdxTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.belnoren.vintagefilter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import unnamed.ImageHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleFocusActionActivityTest {
    /**
     * The input picture; tests compare its pixels with the returned one.
     */
    private Bitmap source;

    /** Opens the screen as an editor does, on 4 px red and blue stripes, and waits for the blur. */
    private CircleFocusActionActivity open() throws Exception {
        // Columns alternate in 4 px bands: x 0–3 red, x 4–7 blue, and so on. Any blur mixes
        // neighbouring bands and changes pixel values.
        source = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                source.setPixel(x, y, (x / 4) % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        // The screen takes its input from this static holder rather than from the intent, so it
        // must be set before launch.
        ImageHolder.bitmap = source;
        // A plain activity stands in as the caller, so its shadow records the intent that
        // `launchForResult` starts.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        CircleFocusActionActivity.launchForResult(editor, 1244);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // `setup()` runs the screen through create, start and resume with the recorded intent.
        CircleFocusActionActivity activity = Robolectric.buildActivity(CircleFocusActionActivity.class, intent).setup().get();
        // the blur's update on the UI thread sets the focus feather
        waitFor(() -> activity.circleParams.feather > 0);
        // Runs any main-thread work posted after the feather was set, so the screen is settled
        // before the tests click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void doneHandsBackSharpInsideTheFocusBlurredOutside() throws Exception {
        CircleFocusActionActivity activity = open();
        // The done button is expected to write the composed picture back to `ImageHolder.bitmap`.
        activity.findViewById(R.id.filterconpletebutton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = ImageHolder.bitmap;
        // The centre (60,60) and the nearby (61,58) must keep their exact colours, so both lie in
        // the sharp region.
        assertEquals(source.getPixel(60, 60), result.getPixel(60, 60));
        assertEquals(source.getPixel(61, 58), result.getPixel(61, 58));
        // (2,2) sits in a red band two pixels from a blue one, so a blur there must change its
        // colour.
        assertNotEquals(source.getPixel(2, 2), result.getPixel(2, 2));
    }

    @Test
    public void closeLeavesTheEditorsImage() throws Exception {
        CircleFocusActionActivity activity = open();
        activity.findViewById(R.id.filterclosebutton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(activity.isFinishing());
        // Close is expected to leave the holder empty rather than return a picture.
        assertNull(ImageHolder.bitmap);
    }
}
