package com.ixvoro.doodle.weights;

import android.content.Context;

import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

import unnamed.Glide;
import unnamed.GlideModuleBase;
import unnamed.Registry;
import unnamed.StorageLoader;

/**
 * Its only change is the StorageReference-to-InputStream loader registered below.
 */
public class MyAppGlideModule extends GlideModuleBase {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Load StorageReference images as InputStream
        registry.register(StorageReference.class, InputStream.class, new StorageLoader.Factory());
    }
}
