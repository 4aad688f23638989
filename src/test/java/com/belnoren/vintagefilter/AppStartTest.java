package com.belnoren.vintagefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.camera.com.commonlib.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdManager;

/**
 * The app's start: Robolectric creates RetroApplication, which runs the whole start sequence.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(RetroApplication.class, app.getClass());
        assertSame(app, BaseApplication.getInstance());
        assertSame(app.getBaseContext(), BaseApplication.baseContext);
        assertSame(BaseApplication.getInstance().getManager(), AdManager.getInstance());
    }
}
