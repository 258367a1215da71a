// Stand-in for Cloud Storage for Firebase's OnProgressListener (com.google.firebase:firebase-storage).
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
