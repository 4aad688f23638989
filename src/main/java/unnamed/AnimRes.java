package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's animations (R.anim). */
public final class AnimRes {
    public static final int fragment_album_pop_in = R.anim.fragment_album_pop_in;
    public static final int fragment_album_pop_out = R.anim.fragment_album_pop_out;

    private AnimRes() {
    }
}
