// Stand-in for Cloud Firestore's CollectionReference (com.google.firebase:firebase-firestore): a folder of
// JSON documents in the local store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    /**
     * Every document of the collection, ordered by id. A missing collection is an empty one.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.call(() -> {
            File root = firestore.root();
            if (!root.isDirectory()) {
                throw new FileNotFoundException("Firestore is offline: no local data in " + root);
            }
            File[] files = new File(root, path).listFiles((dir, name) -> name.endsWith(".json"));
            List<DocumentSnapshot> documents = new ArrayList<>();
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    String id = file.getName().substring(0, file.getName().length() - ".json".length());
                    documents.add(DocumentSnapshot.read(id, file));
                }
            }
            return new QuerySnapshot(documents);
        });
    }
}
