/*
 * init must run first, because every instance method uses the DaoSession it opens. loadData either
 * relists the cache or fetches the whole collection, rewrites the cache through cache and relists.
 * updateData joins the available rows with TUTORIAL_AD unlocks and the VIP flag to build
 * TutorialItems. The static helpers let loadDefaultTutorial use the same cache without a
 * presenter.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.ixvoro.doodle.model.bean.Tutorial;
import com.ixvoro.doodle.model.bean.TutorialItem;
import com.ixvoro.doodle.model.db.gen.DaoMaster;
import com.ixvoro.doodle.model.db.gen.TutorialAdDao;
import com.ixvoro.doodle.model.db.gen.TutorialTableDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Loads the tutorials from the Firestore collection "tutorial" (one model.bean.Tutorial per
 * document) into TUTORIAL_TABLE and lists them from there, newest first. The network is asked at
 * most once per NET_INTERVAL (the view's last_net_time); in between the cached rows are shown.
 * Rows whose availableTime is still ahead are not listed.
 */
public class TutorialPresenterImpl extends TutorialPresenter {

    public static final String COLLECTION = "tutorial";
    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    public static final long NET_INTERVAL = 60 * 60 * 1000L;
    /**
     * A tutorial uploaded within this time shows the new badge.
     */
    public static final long NEW_PERIOD = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Null until init.
     */
    public DaoSession daoSession;

    @Override
    public void init() {
        daoSession = DaoMaster.getSession(view.getContext());
    }

    @Override
    public void loadData() {
        long lastNetTime = view.getLastNetTime();
        // -1 means never fetched. A fetch 20 minutes ago with cached rows reuses them; an empty
        // table forces a fetch even inside the hour.
        if (lastNetTime != -1 && System.currentTimeMillis() - lastNetTime < NET_INTERVAL
                && daoSession.getTutorialTableDao().count() > 0) {
            updateData();
            return;
        }
        FirebaseFirestore.getInstance().collection(COLLECTION).get()
                .addOnSuccessListener(snapshot -> {
                    // The cache is rewritten even if the view has gone.
                    cache(daoSession, snapshot);
                    if (view != null) {
                        // The time is stamped only on success, so a failed fetch is retried on the
                        // next loadData.
                        view.saveLastNetTime(System.currentTimeMillis());
                        updateData();
                    }
                })
                .addOnFailureListener(e -> {
                    Logger.log("tutorial load failed: " + e);
                    if (view != null) {
                        // The old rows, possibly none, are listed before the failure is reported.
                        updateData();
                        view.onLoadFailed();
                    }
                });
    }

    /**
     * Lists the cached tutorials again, e.g. after an unlock or a change of the VIP state.
     */
    @Override
    public void updateData() {
        if (view == null) {
            return;
        }
        long now = System.currentTimeMillis();
        boolean vip = AdManager.Companion.getInstance().isVipRemoveAd();
        List<TutorialItem> items = new ArrayList<>();
        for (TutorialTable table : available(daoSession).list()) {
            // Uploaded 3 days ago gives 1; uploaded 8 days ago gives 0.
            table.setNewFlag(now - table.getUploadTime() < NEW_PERIOD ? 1 : 0);
            // An ad-level tutorial asks for a rewarded ad until one unlocked it; VIP needs none.
            boolean showAdIcon = table.getLevel() == Tutorial.LEVEL_AD && !vip && !isUnlocked(table.getTutorialId());
            items.add(new TutorialItem(table, showAdIcon));
        }
        view.showTutorials(items);
        view.refreshEmptyState();
    }

    @Override
    public void unlockTutorial(String tutorialId) {
        // Keeps at most one TUTORIAL_AD row per tutorial.
        if (!isUnlocked(tutorialId)) {
            daoSession.getTutorialAdDao().insert(new TutorialAd(null, tutorialId));
        }
        // Relisting removes the ad icon that was just unlocked.
        updateData();
    }

    public final boolean isUnlocked(String tutorialId) {
        // Counts matching rows without loading them.
        return daoSession.getTutorialAdDao().queryBuilder()
                .where(TutorialAdDao.Properties.TutorialId.eq(tutorialId)).count() > 0;
    }

    /**
     * Finds the default tutorial (level LEVEL_DEFAULT, the newest available) for the editor's
     * first visit: from the cache, else from Firestore. The consumer gets a model.bean.Tutorial,
     * and is not called when there is none.
     */
    public static void loadDefaultTutorial(Context context, final ActionConsumer consumer) {
        // This static path has no presenter, so it opens its own session.
        final DaoSession session = DaoMaster.getSession(context);
        TutorialTable cached = findDefault(session);
        if (cached != null) {
            // A cached default answers at once however old it is; the network is asked only when
            // no default is available.
            consumer.onNext(toTutorial(cached));
            return;
        }
        // Only success is handled; a failed fetch never calls the consumer.
        FirebaseFirestore.getInstance().collection(COLLECTION).get()
                .addOnSuccessListener(snapshot -> {
                    // This also replaces the cache that the tutorial list reads.
                    cache(session, snapshot);
                    TutorialTable table = findDefault(session);
                    if (table != null) {
                        consumer.onNext(toTutorial(table));
                    }
                });
    }

    /**
     * Replaces the cached rows with the documents of the snapshot.
     */
    public static void cache(DaoSession session, QuerySnapshot snapshot) {
        List<TutorialTable> rows = new ArrayList<>();
        for (DocumentSnapshot document : snapshot.getDocuments()) {
            Tutorial tutorial = document.toObject(Tutorial.class);
            if (tutorial == null) {
                continue;
            }
            // An empty id field falls back to the document id.
            String id = TextUtils.isEmpty(tutorial.getId()) ? document.getId() : tutorial.getId();
            rows.add(new TutorialTable(id, tutorial.getVideoId(), tutorial.getAvailableTime(), tutorial.getUploadTime(),
                    tutorial.getFrontImagePath(), tutorial.getBgImagePath(), tutorial.getLevel(), tutorial.getWhRatio()));
        }
        TutorialTableDao dao = session.getTutorialTableDao();
        // Tutorials gone from the collection vanish, an empty snapshot empties the table, and a
        // repeated id keeps the later document.
        dao.deleteAll();
        dao.insertOrReplaceInTx(rows);
    }

    public static QueryBuilder<TutorialTable> available(DaoSession session) {
        return session.getTutorialTableDao().queryBuilder()
                .where(TutorialTableDao.Properties.AvailableTime.le(System.currentTimeMillis()))
                .orderDesc(TutorialTableDao.Properties.UploadTime);
    }

    public static TutorialTable findDefault(DaoSession session) {
        List<TutorialTable> list = available(session)
                .where(TutorialTableDao.Properties.Level.eq(Tutorial.LEVEL_DEFAULT)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public static Tutorial toTutorial(TutorialTable table) {
        // Tutorial's constructor takes uploadTime before availableTime, the reverse of
        // TutorialTable's.
        return new Tutorial(table.getTutorialId(), table.getVideoId(), table.getUploadTime(), table.getAvailableTime(),
                table.getFrontImagePath(), table.getBgImagePath(), table.getLevel(), table.getWhRatio());
    }
}
