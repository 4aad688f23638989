/*
 * Displays the output of its ImageProcessor as a plain bitmap, rendered again at the view's size
 * whenever a new image is set or the size changes. A filter change alone does not redraw;
 * requestRender has to be called after it.
 */
package gpuimage.circlefocus;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import unnamed.FocusFilter;
import unnamed.ImageProcessor;
import unnamed.ImageScaling;

/**
 * Shows the photo through its focus filter (sharp inside the focus, blurred outside), rendered on
 * the CPU by its ImageProcessor at this view's size; captureImage hands that image back.
 */
public class ImageProcessingView extends ImageView {
    public final ImageProcessor imageProcessor = new ImageProcessor();

    public ImageProcessingView(Context context) {
        super(context);
    }

    public ImageProcessor getImageProcessor() {
        return imageProcessor;
    }

    /**
     * This overload takes the processor's scale mode and also sets the platform ScaleType,
     * CENTER_CROP or else FIT_CENTER, so the shown bitmap is fitted the same way.
     */
    public void setScaleType(ImageScaling.ScaleMode scaleMode) {
        imageProcessor.scaleMode = scaleMode;
        setScaleType(scaleMode == ImageScaling.ScaleMode.CENTER_CROP ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    public void setImage(Bitmap bitmap) {
        imageProcessor.setImage(bitmap);
        requestRender();
    }

    public void setFilter(FocusFilter filter) {
        imageProcessor.setFilter(filter);
    }

    public void requestRender() {
        // Renders synchronously on the calling thread, at the current width and height.
        setImageBitmap(imageProcessor.renderPreview(getWidth(), getHeight()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        requestRender();
    }

    public void captureImage(ImageProcessor.OnImageProcessedListener listener) {
        // Renders at the view's current size and passes the result to the listener before
        // returning.
        listener.processedImage(imageProcessor.render(getWidth(), getHeight()));
    }
}
