package unnamed;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterEffectTest {

    @Test
    public void eachToolBuildsItsPartOfTheConfig() {
        FilterEffect e = new FilterEffect();
        assertEquals("", e.buildConfig());
        assertFalse(e.hasLookupFilter() || e.hasLightLeak() || e.hasGrain() || e.hasGradient() || e.hasThreeDEffect() || e.hasAdjust());

        e.setLookupFilter("lookup/lookup_3.jpg");
        e.applyValue(0.5f, FilterTarget.FILTER_LOOKUP);
        assertEquals("@adjust newlut lookup/lookup_3.jpg 0.5", e.buildConfig());

        e.setLookupFilter("");
        e.setInstagramFilter("@adjust saturation 0");
        e.applyValue(1.2f, FilterTarget.CONTRAST);
        e.setLightLeakFilter("lightleak/lightleak_2.jpg");
        e.setDustFilter("dust/dust_1.jpg");
        e.setGradientFilter("gradient/color_4.jpg");
        assertEquals("@adjust saturation 0 @adjust contrast 1.2"
                + " @krblend sr lightleak/lightleak_2.jpg 80 @krblend sr dust/dust_1.jpg 60"
                + " @krblend ol gradient/color_4.jpg 50", e.buildConfig());
        assertTrue(e.hasLookupFilter() && e.hasAdjust() && e.hasLightLeak() && e.hasGrain() && e.hasGradient());

        // A 3D pick adds nothing until it has strength.
        ThreeDFilterInfo td = new ThreeDFilterInfo();
        td.value = 2;
        e.setThreeDFilter(td);
        assertTrue(e.hasThreeDEffect());
        assertFalse(e.buildConfig().contains("@style"));
        e.applyValue(0.5f, FilterTarget.ThreeD_Effect);
        assertTrue(e.buildConfig().contains("@adjust contrast 1.2 @style halftone 0.5 @krblend"));

        e.applyValue(0.4f, FilterTarget.VIGNETTE);
        assertTrue(e.buildConfig().endsWith("@vignette 0.64 0.9"));
    }

    @Test
    public void blendControlsCycleTheModeAndCarryTransformHueAndIntensity() {
        FilterEffect e = new FilterEffect();
        e.setLightLeakFilter("lightleak/lightleak_2.jpg");
        assertEquals("Screen", e.lightLeakName());
        e.nextLightLeak();
        assertEquals("Lighten", e.lightLeakName());
        e.setTransform(90, -1f, 1f, FilterTarget.LightLeak, null);
        e.setHue(450, FilterTarget.LightLeak, null);
        e.setImageIntensity(0.5f, FilterTarget.LightLeak, null);
        assertEquals("@krblend lt lightleak/lightleak_2.jpg 40 90 -1 1 45", e.buildConfig());

        FilterEffect copy = new FilterEffect();
        copy.copyFrom(e);
        assertEquals(e.buildConfig(), copy.buildConfig());
    }

    @Test
    public void watermarkJoinsTheConfigOnlyWithADateAndAnImageSize() {
        FilterEffect e = new FilterEffect();
        e.watermark.setDateText("12/16/98");
        e.watermark.refresh(RuntimeEnvironment.getApplication());
        assertEquals("", e.buildConfig());

        e.watermark.setImageSize(1000f, 500f);
        e.watermark.setFontName("Lobster 1.4.otf");
        e.watermark.setColor(0xFFFFFFFF);
        e.watermark.refresh(RuntimeEnvironment.getApplication());
        String config = e.buildConfig();
        assertTrue(config, config.startsWith("@watermark "));
        assertTrue(config, config.endsWith(" 25 #FFFFFFFF Lobster_1.4.otf 12/16/98"));

        e.watermark.setDateText("");
        e.watermark.refresh(RuntimeEnvironment.getApplication());
        assertEquals("", e.buildConfig());
    }
}
