package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's view ids (R.id) of the home screen and the filter editor. */
public final class ResIds {
    public static final int adjustbutton = R.id.adjustbutton;
    public static final int completebutton = R.id.completebutton;
    public static final int cropbutton = R.id.cropbutton;
    public static final int datebutton = R.id.datebutton;
    public static final int fliphorzionbutton = R.id.fliphorzionbutton;
    public static final int flipverticalbutton = R.id.flipverticalbutton;
    public static final int gradientfilterbutton = R.id.gradientfilterbutton;
    public static final int grainfilterbutton = R.id.grainfilterbutton;
    public static final int hueSeekBar = R.id.hueSeekBar;
    public static final int hueSeekBarcontainer = R.id.hueSeekBarcontainer;
    public static final int iconadcontainer2 = R.id.iconadcontainer2;
    public static final int iconadstextview = R.id.iconadstextview;
    public static final int iconadstextview2 = R.id.iconadstextview2;
    public static final int iconadview = R.id.iconadview;
    public static final int instaeditcontainer = R.id.instaeditcontainer;
    public static final int intensitySeekBar = R.id.intensitySeekBar;
    public static final int lightshadowbutton = R.id.lightshadowbutton;
    public static final int logocontainer = R.id.logocontainer;
    public static final int logocontainer2 = R.id.logocontainer2;
    public static final int lookupfilterbutton = R.id.lookupfilterbutton;
    public static final int maincambutton = R.id.maincambutton;
    public static final int maingallerybutton = R.id.maingallerybutton;
    public static final int mainsettingbutton = R.id.mainsettingbutton;
    public static final int masktypebutton = R.id.masktypebutton;
    public static final int multicollagebutton = R.id.multicollagebutton;
    public static final int nativeadcontainer = R.id.nativeadcontainer;
    public static final int nonebutton = R.id.nonebutton;
    public static final int rotatecontainer = R.id.rotatecontainer;
    public static final int rotateleftbutton = R.id.rotateleftbutton;
    public static final int rotaterightbutton = R.id.rotaterightbutton;
    public static final int splashtextview = R.id.splashtextview;
    public static final int stickerbutton = R.id.stickerbutton;
    public static final int storebutton = R.id.storebutton;
    public static final int threedfilterbutton = R.id.threedfilterbutton;
    public static final int unlockallbutton = R.id.unlockallbutton;

    private ResIds() {
    }
}
