/*
 * Registers a Glide component so Firebase Storage references can be used directly as image models.
 * Glide calls registerComponents while building its registry, and the appended factory turns each
 * StorageReference into an InputStream for decoding.
 */
package com.example.basecommonlib.base;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

/**
 * Glide模块
 */
public class MyAppGlideModule extends AppGlideModule {
    /**
     * Lets Glide load StorageReference models as an InputStream through FirebaseImageLoader.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
