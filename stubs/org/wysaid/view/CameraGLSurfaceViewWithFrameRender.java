// Stand-in for org.wysaid.view.CameraGLSurfaceViewWithFrameRender (android-gpuimage-plus, native GL, not
// served). It stays a GLSurfaceView but starts no GL thread or camera: it keeps the filter config and runs it
// through the CGENativeLibrary stand-in.
package org.wysaid.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import org.wysaid.nativePort.CGENativeLibrary;

public class CameraGLSurfaceViewWithFrameRender extends GLSurfaceView {

    private String filterConfig = "";
    private float filterIntensity = 1.0f;

    public CameraGLSurfaceViewWithFrameRender(Context context) {
        this(context, null);
    }

    public CameraGLSurfaceViewWithFrameRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No GL thread runs here, so there is nothing to pause or resume.
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config == null ? "" : config;
        CGENativeLibrary.loadConfigImages(filterConfig);
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public void setFilterIntensityForIndex(float intensity, int index) {
        filterIntensity = intensity;
    }
}
