// Stand-in for Cloud Firestore's FirebaseFirestore (com.google.firebase:firebase-firestore). Documents are JSON
// files <local dir>/firestore/<collection>/<document>.json (see FirebaseApp.getLocalDir), read with Gson.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final FirebaseApp app;

    private FirebaseFirestore(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore(FirebaseApp.getInstance());
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /**
     * The folder of the local database; without it the store is offline.
     */
    File root() {
        return new File(app.getLocalDir(), "firestore");
    }
}
