// Stand-in for Cloud Firestore's DocumentSnapshot (com.google.firebase:firebase-firestore): the JSON of one
// document file, mapped to objects with Gson.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class DocumentSnapshot {
    private static final Gson GSON = new Gson();

    private final String id;
    private final JsonObject data;

    DocumentSnapshot(String id, JsonObject data) {
        this.id = id;
        this.data = data;
    }

    static DocumentSnapshot read(String id, File file) throws IOException {
        if (!file.isFile()) {
            return new DocumentSnapshot(id, null);
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new DocumentSnapshot(id, JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    public String getId() {
        return id;
    }

    /**
     * Null when the document does not exist.
     */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : GSON.fromJson(data, valueType);
    }
}
