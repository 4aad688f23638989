// Stand-in for org.wysaid.view.CameraGLSurfaceViewWithFrameRender (android-gpuimage-plus, native GL, not
// served). It stays a GLSurfaceView but starts no GL thread or camera: it loads the filter config's images and
// runs a picture through the CGENativeLibrary stand-in. The camera is the device's android.hardware.Camera, opened on resume;
// a picture is its JPEG, or a blank frame of the picture size when the device gives no image, run through the
// config and handed back as a bitmap.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import org.wysaid.nativePort.CGENativeLibrary;

public class CameraGLSurfaceViewWithFrameRender extends GLSurfaceView {

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    private Camera camera;
    private int pictureWidth = 0;
    private int pictureHeight = 0;

    public CameraGLSurfaceViewWithFrameRender(Context context) {
        this(context, null);
    }

    public CameraGLSurfaceViewWithFrameRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No GL thread runs here: resume opens the camera and pause releases it.
    @Override
    public void onResume() {
        if (camera == null) {
            camera = Camera.open();
            camera.startPreview();
        }
    }

    @Override
    public void onPause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * isBigger is ignored and the size is kept as given, whereas the library picks a supported
     * camera size from it.
     */
    public void setPictureSize(int width, int height, boolean isBigger) {
        pictureWidth = width;
        pictureHeight = height;
    }

    /**
     * x and y are ignored here; the library focuses at that point of the preview.
     */
    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback focusCallback) {
        if (camera != null) {
            camera.autoFocus(focusCallback);
        }
    }

    public void takePicture(final TakePictureCallback photoCallback, Camera.ShutterCallback shutterCallback,
                            final String config, final float intensity, final boolean isFrontMirror) {
        if (camera == null) {
            photoCallback.takePictureOK(null);
            return;
        }
        // isFrontMirror is ignored and the picture comes back unfiltered, unlike the library.
        camera.takePicture(shutterCallback, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                Bitmap bmp = data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bmp == null) {
                    Camera.Size size = cam.getParameters().getPictureSize();
                    bmp = Bitmap.createBitmap(pictureWidth > 0 ? pictureWidth : size.width,
                            pictureHeight > 0 ? pictureHeight : size.height, Bitmap.Config.ARGB_8888);
                }
                photoCallback.takePictureOK(CGENativeLibrary.filterImage_MultipleEffects(bmp, config, intensity));
            }
        });
    }

    /**
     * This only loads the config's images, whereas the library applies the filter to the live
     * preview.
     */
    public void setFilterWithConfig(String config) {
        CGENativeLibrary.loadConfigImages(config == null ? "" : config);
    }
}
