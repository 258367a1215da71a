/*
 * Exactly one of the two methods runs per request; AdLoader calls onLoadFailed when no ad has
 * loaded.
 */
package unnamed;

/**
 * The answer to AdLoader.requestComposeAd, on the main thread: one house ad, or none.
 */
public interface ComposeAdListener {

    /**
     * iconPath is a path in the Storage of AdClickHandler.getFirebaseApp().
     */
    void onLoaded(String packageName, String name, String desc, String iconPath);

    void onLoadFailed();
}
