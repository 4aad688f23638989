// Stand-in for org.wysaid.view.ImageGLSurfaceView (android-gpuimage-plus, native GL, not served). It stays a
// GLSurfaceView but starts no GL thread: it keeps the image and the filter config, runs the config through
// the CGENativeLibrary stand-in, draws the image in its display mode, and reports the surface as created
// once it is attached to a window.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import org.wysaid.nativePort.CGENativeLibrary;

public class ImageGLSurfaceView extends GLSurfaceView {

    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL,
        DISPLAY_ASPECT_FILL,
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap image;
    private String filterConfig = "";
    private DisplayMode displayMode = DisplayMode.DISPLAY_SCALE_TO_FILL;
    private OnSurfaceCreatedCallback surfaceCreatedCallback;

    public ImageGLSurfaceView(Context context) {
        this(context, null);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
        if (isAttachedToWindow()) {
            post(this::notifySurfaceCreated);
        }
    }

    private void notifySurfaceCreated() {
        if (surfaceCreatedCallback != null) {
            surfaceCreatedCallback.surfaceCreated();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The library reports the surface from its GL thread once the GL surface exists; here it
        // is posted on attach.
        post(this::notifySurfaceCreated);
    }

    // No GL thread runs here, so there is nothing to pause or resume.
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        invalidate();
    }

    public int getImageWidth() {
        return image == null ? 0 : image.getWidth();
    }

    public int getImageheight() {
        return image == null ? 0 : image.getHeight();
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config == null ? "" : config;
        CGENativeLibrary.loadConfigImages(filterConfig);
        invalidate();
    }

    /** Hands the filtered image (a copy) to the callback. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        if (callback != null) {
            // This runs synchronously and returns an unfiltered copy, whereas the library reads
            // the filtered result back on its GL thread.
            callback.get(image == null ? null : CGENativeLibrary.filterImage_MultipleEffects(image, filterConfig, 1.0f));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float viewW = getWidth();
        float viewH = getHeight();
        float w = image.getWidth();
        float h = image.getHeight();
        RectF dst;
        if (displayMode == DisplayMode.DISPLAY_SCALE_TO_FILL) {
            dst = new RectF(0, 0, viewW, viewH);
        } else {
            float scale = displayMode == DisplayMode.DISPLAY_ASPECT_FILL
                    ? Math.max(viewW / w, viewH / h) : Math.min(viewW / w, viewH / h);
            float dw = w * scale;
            float dh = h * scale;
            dst = new RectF((viewW - dw) / 2, (viewH - dh) / 2, (viewW + dw) / 2, (viewH + dh) / 2);
        }
        // The image is drawn unfiltered here, whereas the library renders it with the filter
        // config applied through GL.
        canvas.drawBitmap(image, null, dst, paint);
    }
}
