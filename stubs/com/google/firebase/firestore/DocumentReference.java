// Stand-in for Cloud Firestore's DocumentReference (com.google.firebase:firebase-firestore): one JSON file in
// the local store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /**
     * A missing file gives a snapshot that does not exist, as for a missing document.
     */
    public Task<DocumentSnapshot> get() {
        return Tasks.call(() -> {
            File root = firestore.root();
            if (!root.isDirectory()) {
                throw new FileNotFoundException("Firestore is offline: no local data in " + root);
            }
            return DocumentSnapshot.read(path.substring(path.lastIndexOf('/') + 1), new File(root, path + ".json"));
        });
    }
}
