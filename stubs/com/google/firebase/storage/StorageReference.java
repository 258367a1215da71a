// Stand-in for Cloud Storage for Firebase's StorageReference (com.google.firebase:firebase-storage): a path
// below the local storage folder.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /**
     * Slashes are normalised as the SDK does: "a//b/" under "x" is "x/a/b".
     */
    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                joined.append(joined.length() > 0 ? "/" : "").append(segment);
            }
        }
        return new StorageReference(storage, joined.toString());
    }

    public String getPath() {
        return "/" + path;
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(getLocalFile(), destinationFile);
    }

    /**
     * Stand-in only: the local file that holds this object.
     */
    public File getLocalFile() {
        return new File(storage.root(), path);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && ((StorageReference) other).getLocalFile().equals(getLocalFile());
    }

    @Override
    public int hashCode() {
        return getLocalFile().hashCode();
    }
}
