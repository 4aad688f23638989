/*
 * A single helper that resolves a colour resource and applies it as the image view's colour
 * filter.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Small image view helpers.
 */
public class ImageLoadUtil {

    /**
     * Tints the image view's picture with the colour resource.
     */
    public static void tintImage(Context context, ImageView imageView, int colorRes) {
        imageView.setColorFilter(context.getResources().getColor(colorRes));
    }
}
