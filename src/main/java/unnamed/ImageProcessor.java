/*
 * Call setImage and setFilter first. render maps each pixel's centre into view coordinates with
 * the scale and centring that scaleMode implies, asks the filter for a focus weight there, and
 * blends with mix. The blurred copy is resized to the image first so both pixel arrays line up
 * index for index.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Renders an image through a focus filter on the CPU: each pixel mixes the photo and the filter's
 * blurred copy by the filter's focus weight at the spot of the view where the pixel shows.
 */
public class ImageProcessor {
    public interface OnImageProcessedListener {
        void processedImage(Bitmap bitmap);
    }

    public Bitmap image;
    public FocusFilter filter;
    public ImageScaling.ScaleMode scaleMode = ImageScaling.ScaleMode.CENTER_CROP;

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setFilter(FocusFilter filter) {
        this.filter = filter;
    }

    public void clearImage() {
        image = null;
    }

    /** The image as it shows in a view of viewWidth x viewHeight, at the image's own size. */
    public Bitmap render(int viewWidth, int viewHeight) {
        return render(image, viewWidth, viewHeight);
    }

    /** The same, with the image first brought down to the view's size (for showing it). */
    public Bitmap renderPreview(int viewWidth, int viewHeight) {
        // With no image or an empty view this defers to render, which then returns null or a plain
        // copy.
        if (image == null || viewWidth <= 0 || viewHeight <= 0) return render(viewWidth, viewHeight);
        // Example: a 4000x3000 image in a 1000x800 view gives scale 1000/4000 = 0.25, so it
        // renders at 1000x750. Images already smaller keep scale 1.
        float scale = Math.min(1f, (float) Math.max(viewWidth, viewHeight) / Math.max(image.getWidth(), image.getHeight()));
        return render(Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                Math.max(1, Math.round(image.getHeight() * scale)), true), viewWidth, viewHeight);
    }

    public Bitmap render(Bitmap image, int viewWidth, int viewHeight) {
        if (image == null) return null;
        int w = image.getWidth();
        int h = image.getHeight();
        // Without a filter, a blurred copy or a view size there is nothing to mix, so an unchanged
        // ARGB_8888 copy comes back.
        if (filter == null || filter.bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            return image.copy(Bitmap.Config.ARGB_8888, false);
        }
        // CENTER_CROP covers the view with the larger ratio, and the other mode fits inside with
        // the smaller. The offsets centre the scaled image and go negative when it overflows.
        float scale = scaleMode == ImageScaling.ScaleMode.CENTER_CROP
                ? Math.max((float) viewWidth / w, (float) viewHeight / h)
                : Math.min((float) viewWidth / w, (float) viewHeight / h);
        float offsetX = (viewWidth - w * scale) / 2f;
        float offsetY = (viewHeight - h * scale) / 2f;
        int[] sharp = new int[w * h];
        int[] blurred = new int[w * h];
        image.getPixels(sharp, 0, w, 0, 0, w, h);
        Bitmap.createScaledBitmap(filter.bitmap, w, h, true).getPixels(blurred, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                // The half-pixel terms sample each pixel's centre. For example, scale 0.5 and
                // offset 0 place pixel x=3 at view x 1.75.
                float weight = filter.focusWeight(offsetX + (x + 0.5f) * scale, offsetY + (y + 0.5f) * scale, viewHeight);
                // While highlighting, the area outside the focus turns white instead of taking the
                // blur.
                int outside = filter.highlightFocus ? Color.WHITE : blurred[i];
                sharp[i] = mix(sharp[i], outside, weight);
            }
        }
        return Bitmap.createBitmap(sharp, w, h, Bitmap.Config.ARGB_8888);
    }

    public static int mix(int inside, int outside, float weight) {
        // Exact ends skip the arithmetic. Weight 0.75 with red 200 inside and 100 outside gives
        // round(150 + 25) = 175.
        if (weight >= 1f) return inside;
        if (weight <= 0f) return outside;
        return Color.argb(
                Math.round(Color.alpha(inside) * weight + Color.alpha(outside) * (1 - weight)),
                Math.round(Color.red(inside) * weight + Color.red(outside) * (1 - weight)),
                Math.round(Color.green(inside) * weight + Color.green(outside) * (1 - weight)),
                Math.round(Color.blue(inside) * weight + Color.blue(outside) * (1 - weight)));
    }
}
