/*
 * Eagerly built singleton. clear only nulls the two static ImageHolder references, so the bitmaps
 * can be collected; it does not recycle them.
 */
package unnamed;

/**
 * State an editor screen leaves behind for the next one. clear() drops the bitmaps handed between
 * screens once the collage editor is gone.
 */
public class AppState {
    private static final AppState INSTANCE = new AppState();

    public static AppState instance() {
        return INSTANCE;
    }

    public void clear() {
        ImageHolder.bitmap = null;
        ImageHolder.sharedBitmap = null;
    }
}
