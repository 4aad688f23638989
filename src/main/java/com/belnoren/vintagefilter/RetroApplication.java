/*
 * Sets up process-wide services when the app starts. MultiDex is installed as the base context
 * attaches. onCreate then registers an asset-backed image callback with the CGE native library and
 * initialises the Universal Image Loader singleton with simple default display options. Both are
 * in place before any activity runs.
 */
package com.belnoren.vintagefilter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.camera.com.commonlib.BaseApplication;

import java.io.IOException;
import java.io.InputStream;

import org.wysaid.nativePort.CGENativeLibrary;

import androidx.multidex.MultiDex;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class RetroApplication extends BaseApplication {
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installing here, right after the base context is set, lets classes from secondary dex
        // files load before onCreate runs.
        MultiDex.install(this);
    }

    public final void initImageLoader() {
        CGENativeLibrary.setLoadImageCallback(new CGENativeLibrary.LoadImageCallback() {
            @Override
            public Bitmap loadImage(String name, Object arg) {
                InputStream is;
                // The name is resolved as a path inside the APK assets. A name that cannot be
                // opened yields null rather than an exception.
                AssetManager am = RetroApplication.this.getAssets();
                try {
                    is = am.open(name);
                } catch (IOException e) {
                    return null;
                }
                // decodeStream also returns null for data it cannot decode, so the native side
                // gets null in both failure cases.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                try {
                    is.close();
                } catch (IOException ignored) {
                }
                return bitmap;
            }

            @Override
            public void loadImageOK(Bitmap bmp, Object arg) {
            }

            @Override
            public String loadText(String filename) {
                return "";
            }
        }, null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader();
        ImageLoaderConfiguration.Builder loaderBuilder = new ImageLoaderConfiguration.Builder(this);
        // Any display call that passes no options of its own uses these createSimple defaults.
        loaderBuilder.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        ImageLoader.getInstance().init(loaderBuilder.build());
    }
}
