/*
 * Under Robolectric with native graphics, first checks that the application class,
 * BaseApplication's static instance and base context, and the ad manager are wired together. It
 * then resolves the launcher intent, waits for the ads library to record a launch, and builds the
 * activity. Next it lets the main looper run its pending work and asserts that no other screen was
 * started. Finally it draws the decor view into an ARGB bitmap and saves it as a PNG.
 */
package com.belnoren.vintagefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belnoren.vintagefilter.activity.MainActivity;
import com.camera.com.commonlib.BaseApplication;
import com.facebook.adx.AdxTestKit;
import com.facebook.adx.commons.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import unnamed.AdManager;

/**
 * The app's start: Robolectric creates RetroApplication, which runs the whole start sequence, then
 * the launcher activity opens, with no update screen over it, and its screen is written to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void appStartsAndShowsTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(RetroApplication.class, app.getClass());
        assertSame(app, BaseApplication.getInstance());
        assertSame(app.getBaseContext(), BaseApplication.baseContext);
        // The manager that BaseApplication hands out must be the same object as the AdManager
        // singleton.
        assertSame(BaseApplication.getInstance().getManager(), AdManager.getInstance());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Once the ads library's start has registered its update check, the home opens with no
        // update screen over it: the app's version is not below the library's config version "1".
        AdxTestKit.waitFor(() -> AppConfig.getInstance(app).getInteger("number_launch_app") > 0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(home.findViewById(R.id.maingallerybutton).isShown());
        // Real time passes first, then the paused main looper runs everything queued, so a delayed
        // start of another screen would show up before the assertion.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        View decor = home.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on setup() having laid out
        // the decor with a real size.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
