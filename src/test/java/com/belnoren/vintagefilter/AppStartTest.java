package com.belnoren.vintagefilter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
// RetroApplication joins the build with issue 13; until then the plain Application hosts this check.
@Config(application = Application.class)
public class AppStartTest {
    @Test
    public void appResourcesLoad() {
        assertEquals("Retro Filter", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
