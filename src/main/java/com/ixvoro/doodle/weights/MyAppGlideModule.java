package com.ixvoro.doodle.weights;

import android.content.Context;

import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

import com.bumptech.glide.Glide;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.Registry;
import com.firebase.ui.storage.images.FirebaseImageLoader;

/**
 * Its only change is the StorageReference-to-InputStream loader registered below.
 * No annotation processor runs, so Glide finds it through the manifest meta-data (value "GlideModule").
 */
public class MyAppGlideModule extends AppGlideModule implements com.bumptech.glide.module.GlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Load StorageReference images as InputStream
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
