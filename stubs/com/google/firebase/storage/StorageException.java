// Stand-in for Cloud Storage for Firebase's StorageException (com.google.firebase:firebase-storage): why a
// storage task failed.
package com.google.firebase.storage;

public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
