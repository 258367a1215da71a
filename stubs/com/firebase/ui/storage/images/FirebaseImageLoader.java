// Stand-in for FirebaseUI Storage's FirebaseImageLoader (com.firebaseui:firebase-ui-storage): the Glide
// ModelLoader that loads a StorageReference, here by reading its file in the local storage folder.
package com.firebase.ui.storage.images;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FirebaseImageLoader implements ModelLoader<StorageReference, InputStream> {

    public static class Factory implements ModelLoaderFactory<StorageReference, InputStream> {
        @Override
        public ModelLoader<StorageReference, InputStream> build(MultiModelLoaderFactory factory) {
            return new FirebaseImageLoader();
        }

        @Override
        public void teardown() {
            // The loaders hold no shared resources.
        }
    }

    /**
     * The cache key includes the file's modification time, so a replaced object is loaded again.
     */
    @Override
    public LoadData<InputStream> buildLoadData(StorageReference reference, int width, int height, Options options) {
        File file = reference.getLocalFile();
        // FirebaseUI keys the cache by the reference path alone; this key also changes whenever
        // the local file is rewritten.
        return new LoadData<>(new ObjectKey(reference.getPath() + "@" + file.lastModified()), new FileFetcher(file));
    }

    @Override
    public boolean handles(StorageReference reference) {
        return true;
    }

    private static class FileFetcher implements DataFetcher<InputStream> {
        private final File file;
        private InputStream stream;

        FileFetcher(File file) {
            this.file = file;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            try {
                stream = new FileInputStream(file);
                callback.onDataReady(stream);
            } catch (IOException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
                // Reading is over; a failed close loses nothing.
            }
        }

        @Override
        public void cancel() {
            // A local file opens at once, so there is no request in flight to stop.
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            // LOCAL because the stub reads a file on the device; FirebaseUI's fetcher downloads
            // from Cloud Storage and reports REMOTE.
            return DataSource.LOCAL;
        }
    }
}
