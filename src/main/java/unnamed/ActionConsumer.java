/*
 * Single-value callback; AdLoader.loadAd passes it one Ad, or null when no ad is available.
 */
package unnamed;

public interface ActionConsumer {

    void onNext(Object value);
}
