package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's layouts (R.layout) of the common views. */
public final class AppLayouts {
    public static final int button_imagetext = R.layout.button_imagetext;
    public static final int view_type_recylerview = R.layout.view_type_recylerview;

    private AppLayouts() {
    }
}
