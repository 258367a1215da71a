// Stand-in for Cloud Storage for Firebase's StorageTask (com.google.firebase:firebase-storage): a Task that
// reports progress and can be cancelled. Listeners run on the main looper.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public abstract class StorageTask<T> extends Task<T> {
    private final List<OnProgressListener<? super T>> progressListeners = new ArrayList<>();

    @Override
    public StorageTask<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        super.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<T> addOnFailureListener(OnFailureListener listener) {
        super.addOnFailureListener(listener);
        return this;
    }

    public StorageTask<T> addOnProgressListener(OnProgressListener<? super T> listener) {
        progressListeners.add(listener);
        return this;
    }

    /**
     * Stops the work before its next step; the task then fails with a StorageException, as in the SDK.
     * False when the task had already finished.
     */
    public boolean cancel() {
        if (isComplete()) {
            return false;
        }
        complete(null, new StorageException("The operation was cancelled."));
        return true;
    }

    protected void notifyProgress(T snapshot) {
        for (OnProgressListener<? super T> listener : new ArrayList<>(progressListeners)) {
            listener.onProgress(snapshot);
        }
    }
}
