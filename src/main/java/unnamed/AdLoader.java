/*
 * A process-wide singleton fed by attach, which supplies the activity whose package names the
 * config document and starts the first load. Every request goes through whenLoaded into the
 * pending queue. The whole queue is run by answerPending, either when load ends (either way) or
 * from whenLoaded once ads are known. ads has three states: null (never loaded, or the last load
 * failed), empty (the config says show nothing), or the selected list; only null lets load start
 * again. pick draws ads by weight, without repeats, and loadAds, loadAd and requestComposeAd turn
 * its result into callbacks.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ad.manager.model.bean.Ad;
import com.ad.manager.model.bean.AdConfig;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Loads the house ads from Firestore: the document ad_config/<this app's package> (an AdConfig
 * naming the promoted packages in "ads") and, from the collection ad_detail, the shown Ad of each
 * of them. Answers arrive on the main thread; requests made before the ads are loaded wait for
 * them, and a failed load is tried again on the next request.
 */
public class AdLoader {
    public static final String CONFIG_COLLECTION = "ad_config";
    public static final String AD_COLLECTION = "ad_detail";
    private static AdLoader instance;

    /**
     * Set by attach; load does nothing while it is null, so requests made before attach wait in
     * pending.
     */
    public Activity activity;
    /**
     * The ads that may be shown; null until a load succeeded.
     */
    public List<Ad> ads;
    /**
     * True from the start of a load until its success or failure, so overlapping requests start
     * only one Firestore round.
     */
    public boolean loading;
    /**
     * Requests waiting for the load to end; the Firestore listeners and the posted answer that
     * empty it both run on the main thread.
     */
    public final List<Runnable> pending = new ArrayList<>();
    public final Random random = new Random();

    public static synchronized AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = activity;
        load();
    }

    /**
     * Up to count different ads, picked by weight. None while ads are removed.
     */
    public void loadAds(int count, AdLoadCallback callback) {
        whenLoaded(() -> {
            // Removal is checked when the request is answered, not when it is made, so removing
            // ads while a load is in flight already empties the answer.
            List<Ad> picked = AdClickHandler.getInstance().isAdRemoved() ? new ArrayList<>() : pick(count);
            if (picked.isEmpty()) {
                callback.onFailure();
            } else {
                callback.onSuccess(picked);
            }
        });
    }

    /**
     * The ad of loadAds(1), or null when there is none.
     */
    public void loadAd(ActionConsumer consumer) {
        loadAds(1, new AdLoadCallback() {
            @Override
            public void onSuccess(List<Ad> ads) {
                // onSuccess is called only with a non-empty list, so index 0 exists.
                consumer.onNext(ads.get(0));
            }

            @Override
            public void onFailure() {
                consumer.onNext(null);
            }
        });
    }

    /**
     * One ad picked by weight, for a full-screen or dialog house ad.
     */
    public void requestComposeAd(ComposeAdListener listener) {
        whenLoaded(() -> {
            // Ad removal is not checked here; isAdReady(true) is the check that includes it.
            List<Ad> picked = pick(1);
            if (picked.isEmpty()) {
                listener.onLoadFailed();
            } else {
                Ad ad = picked.get(0);
                listener.onLoaded(ad.getPackageName(), ad.getName(), ad.getDesc(), ad.getIcon());
            }
        });
    }

    /**
     * Whether requestComposeAd would deliver an ad now; respectRemoval also asks that ads are not
     * removed.
     */
    public boolean isAdReady(boolean respectRemoval) {
        // False while ads is null (not loaded, or the load failed) or empty (nothing to promote).
        return ads != null && !ads.isEmpty() && !(respectRemoval && AdClickHandler.getInstance().isAdRemoved());
    }

    public final void whenLoaded(Runnable request) {
        // Queued first, so the request is answered by whichever of the two paths below runs.
        pending.add(request);
        if (ads != null) {
            // Posted instead of run at once, so the callback never runs inside the caller's own
            // call and always runs on the main thread.
            new Handler(Looper.getMainLooper()).post(this::answerPending);
        } else {
            // Starts a load when none is running; otherwise the running load answers the queue
            // when it ends.
            load();
        }
    }

    public final void load() {
        // A non-null ads means a result is kept, including an empty one, so a config that says no
        // ads is not fetched again in this process.
        if (loading || ads != null || activity == null) {
            return;
        }
        loading = true;
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.collection(CONFIG_COLLECTION).document(activity.getPackageName()).get()
                .addOnSuccessListener(document -> {
                    AdConfig config = document.toObject(AdConfig.class);
                    // Any of these ends the load with an empty list: no config document, show_ad
                    // off, no ads list, or this app's version name appearing in block_ver_name.
                    if (config == null || !config.isShow_ad() || config.getAds() == null
                            || (config.getBlock_ver_name() != null && config.getBlock_ver_name().contains(Analytics.getVersionName(activity)))) {
                        onLoaded(new ArrayList<>());
                        return;
                    }
                    // The whole ad_detail collection is read, and select keeps only the entries
                    // this config names.
                    firestore.collection(AD_COLLECTION).get()
                            .addOnSuccessListener(snapshot -> onLoaded(select(config, snapshot)))
                            .addOnFailureListener(this::onLoadFailed);
                })
                .addOnFailureListener(this::onLoadFailed);
    }

    public final List<Ad> select(AdConfig config, QuerySnapshot snapshot) {
        List<Ad> selected = new ArrayList<>();
        for (DocumentSnapshot document : snapshot.getDocuments()) {
            Ad ad = document.toObject(Ad.class);
            // An entry must be marked as shown and its package must appear in the config's ads
            // list; packages with no entry in the collection simply drop out.
            if (ad != null && ad.isShow() && config.getAds().contains(ad.getPackageName())) {
                selected.add(ad);
            }
        }
        return selected;
    }

    public final void onLoaded(List<Ad> loaded) {
        loading = false;
        // Set before answering, so the queued requests see the new list.
        ads = loaded;
        answerPending();
    }

    public final void onLoadFailed(Exception e) {
        Logger.log("house ads not loaded: " + e);
        // ads stays null, so the queued requests get no ads now and the next whenLoaded starts
        // another load.
        loading = false;
        answerPending();
    }

    public final void answerPending() {
        // Copied and cleared before running, so a request that queues another one does not change
        // the list being walked; the new request waits for the next answer.
        List<Runnable> requests = new ArrayList<>(pending);
        pending.clear();
        for (Runnable request : requests) {
            request.run();
        }
    }

    /**
     * Each pick's chance is its weight's share of the ads left; a weight below 1 counts as 1.
     */
    public final List<Ad> pick(int count) {
        // Works on a copy, so picked ads can be removed from it without touching ads.
        List<Ad> left = ads == null ? new ArrayList<>() : new ArrayList<>(ads);
        List<Ad> picked = new ArrayList<>();
        while (picked.size() < count && !left.isEmpty()) {
            long total = 0;
            for (Ad ad : left) {
                total += Math.max(1, ad.getWeight());
            }
            // r is uniform over 0 to total-1. For example, weights 3 and 1 give a total of 4: r of
            // 0, 1 or 2 lands on the first ad (3 in 4), and r of 3 lands on the second (1 in 4).
            long r = (long) (random.nextDouble() * total);
            for (Iterator<Ad> it = left.iterator(); it.hasNext(); ) {
                Ad ad = it.next();
                r -= Math.max(1, ad.getWeight());
                // r drops below zero inside the ad whose weight span holds the drawn value.
                if (r < 0) {
                    picked.add(ad);
                    // Removed so that an ad is picked at most once; when there are fewer ads than
                    // count, the result is just shorter.
                    it.remove();
                    break;
                }
            }
        }
        return picked;
    }
}
