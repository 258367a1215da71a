/*
 * House-ad view contract, adding one no-argument hook to BaseView.
 */
package unnamed;

/**
 * The house-ad screen's view contract. Its presenter asks nothing of it; doNothing is its one
 * declared hook and needs no work.
 */
public interface InternalAdView extends BaseView {

    void doNothing();
}
