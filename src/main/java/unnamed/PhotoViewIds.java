package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's view ids (R.id) of the photo selector. */
public final class PhotoViewIds {
    public static final int photo_fragment = R.id.photo_fragment;

    private PhotoViewIds() {
    }
}
