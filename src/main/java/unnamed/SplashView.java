/*
 * Splash contract: int settings by key, plus a signal that ads are ready.
 */
package unnamed;

public interface SplashView extends BaseView {

    int getConfigInt(String key);

    void putConfigInt(String key, int value);

    void onAdReady();
}
