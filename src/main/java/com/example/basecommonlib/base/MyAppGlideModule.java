package com.example.basecommonlib.base;

import android.content.Context;

import com.firebase.ui.storage.images.FirebaseImageLoader;

import java.io.InputStream;

import unnamed.by;
import unnamed.fu0;
import unnamed.ux;
import unnamed.v50;

/**
 * Glide模块
 */
public class MyAppGlideModule extends v50 {
    /**
     * Lets Glide load fu0 models as an InputStream through FirebaseImageLoader.
     */
    @Override
    public void a(Context context, ux glide, by registry) {
        registry.a(fu0.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
