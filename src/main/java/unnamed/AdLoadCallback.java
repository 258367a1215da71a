package unnamed;

import com.ad.manager.model.bean.Ad;

import java.util.List;

/**
 * The answer to AdLoader.loadAds, on the main thread.
 */
public interface AdLoadCallback {

    /**
     * One to the requested number of house ads.
     */
    void onSuccess(List<Ad> ads);

    /**
     * No house ad to show.
     */
    void onFailure();
}
