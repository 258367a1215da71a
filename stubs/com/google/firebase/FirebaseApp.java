// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common). The Firestore, Storage and
// Remote Config stand-ins keep their data in one local folder, named by the system property
// "doodle.firebase.dir" (default: <files dir of the app>/firebase); no network is used.
package com.google.firebase;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    public static final String DIR_PROPERTY = "doodle.firebase.dir";

    private static final Map<String, FirebaseApp> APPS = new HashMap<>();

    private final Context context;
    private final String name;
    private final FirebaseOptions options;

    private FirebaseApp(Context context, String name, FirebaseOptions options) {
        this.context = context;
        this.name = name;
        this.options = options;
    }

    /**
     * Like the SDK, a name can be initialised once; asking again returns the app already made.
     */
    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(name);
            if (app == null) {
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                app = new FirebaseApp(appContext, name, options);
                APPS.put(name, app);
            }
            return app;
        }
    }

    /**
     * The SDK initialises the default app at process start; the stand-in does so on first use,
     * from the running application.
     */
    public static FirebaseApp getInstance() {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(DEFAULT_APP_NAME);
            return app != null ? app : initializeApp(currentApplication(), new FirebaseOptions.Builder().build(), DEFAULT_APP_NAME);
        }
    }

    private static Context currentApplication() {
        try {
            Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (application != null) {
                return (Context) application;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Default FirebaseApp is not initialized", e);
        }
        throw new IllegalStateException("Default FirebaseApp is not initialized");
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * Stand-in only: the local folder that holds the data of every app.
     */
    public File getLocalDir() {
        String dir = System.getProperty(DIR_PROPERTY);
        return dir != null && !dir.isEmpty() ? new File(dir) : new File(context.getFilesDir(), "firebase");
    }
}
