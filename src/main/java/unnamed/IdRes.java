package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's view ids (R.id) used by the single photo selector. */
public final class IdRes {
    public static final int encryptActivityContent = R.id.encryptActivityContent;

    private IdRes() {
    }
}
