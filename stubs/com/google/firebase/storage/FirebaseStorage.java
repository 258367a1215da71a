// Stand-in for Cloud Storage for Firebase's FirebaseStorage (com.google.firebase:firebase-storage). Objects are
// files under <local dir>/storage/ (see FirebaseApp.getLocalDir); every app reads the same folder.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private final FirebaseApp app;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseStorage getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseStorage getInstance(FirebaseApp app) {
        return new FirebaseStorage(app);
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    File root() {
        return new File(app.getLocalDir(), "storage");
    }
}
