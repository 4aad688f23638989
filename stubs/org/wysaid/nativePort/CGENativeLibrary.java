// Stand-in for org.wysaid.nativePort.CGENativeLibrary (android-gpuimage-plus), whose filters run in native GL
// code that no registry serves. It keeps the bitmap and the config string, asks the registered
// LoadImageCallback for each image the config names, and hands the bitmap back unchanged.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);

        String loadText(String filename);
    }

    private static LoadImageCallback loadImageCallback;
    private static Object callbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }

    /** The image file names a config refers to, in order. */
    private static List<String> imageNames(String config) {
        List<String> names = new ArrayList<>();
        if (config == null) {
            return names;
        }
        for (String token : config.trim().split("\\s+")) {
            String lower = token.toLowerCase(Locale.US);
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".webp")) {
                names.add(token);
            }
        }
        return names;
    }

    /** Loads every image the config names through the registered callback, as the native side does. */
    public static void loadConfigImages(String config) {
        LoadImageCallback callback = loadImageCallback;
        if (callback == null) {
            return;
        }
        for (String name : imageNames(config)) {
            Bitmap image = callback.loadImage(name, callbackArg);
            if (image != null) {
                callback.loadImageOK(image, callbackArg);
            }
        }
    }

    /**
     * Returns an unfiltered copy and ignores intensity, whereas the library renders the config's
     * effects into the returned bitmap.
     */
    public static Bitmap filterImage_MultipleEffects(Bitmap bmp, String config, float intensity) {
        if (bmp == null) {
            return null;
        }
        loadConfigImages(config);
        return bmp.copy(bmp.getConfig() != null ? bmp.getConfig() : Bitmap.Config.ARGB_8888, true);
    }

    public static void filterImage_MultipleEffectsWriteBack(Bitmap bmp, String config, float intensity) {
        cgeFilterImage_MultipleEffectsWriteBack(bmp, config, intensity);
    }

    /**
     * Leaves bmp unchanged, whereas the library writes the filtered result back into it.
     */
    public static void cgeFilterImage_MultipleEffectsWriteBack(Bitmap bmp, String config, float intensity) {
        if (bmp != null) {
            loadConfigImages(config);
        }
    }
}
