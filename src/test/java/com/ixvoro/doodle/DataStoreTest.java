/*
 * Checks the storage layer against the app database Robolectric provides to each test. The first
 * test covers DoodleStore's insert, list, find, update and delete on DoodleInfo rows, including
 * that list orders by update time with the newest first. The second test writes tutorial and
 * unlock rows through the DaoSession's greenDAO DAOs and reads them back from the database.
 */
package com.ixvoro.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ixvoro.doodle.model.db.gen.DaoMaster;
import com.ixvoro.doodle.model.db.gen.TutorialAdDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DaoSession;
import unnamed.DoodleInfo;
import unnamed.DoodleStore;
import unnamed.TutorialAd;
import unnamed.TutorialTable;

/**
 * Works, tutorial rows and unlock rows go through the greenDAO DAOs and come back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataStoreTest {

    @Test
    public void worksAreInsertedListedUpdatedAndDeleted() {
        DoodleStore store = new DoodleStore(RuntimeEnvironment.getApplication());
        // The seventh constructor argument is the update time that list() sorts on: 1000, 3000 and
        // 2000 for a, b and c.
        DoodleInfo a = new DoodleInfo(null, "a", "{\"w\":1}", -1, null, "/d/a.png", 1000L, 1, 2, 0xff00ff00, 0);
        DoodleInfo b = new DoodleInfo(null, "b", "{}", 5, "/d/bg.png", "/d/b.png", 3000L, 3, 4, 6, 1);
        DoodleInfo c = new DoodleInfo(null, "c", "{}", 5, null, "/d/c.png", 2000L, 3, 4, 6, 1);
        // insert returns the new row id and also writes it into the object. The next assertion
        // checks this, and update(a) later needs it.
        long idA = store.insert(a);
        long idB = store.insert(b);
        store.insert(c);
        assertEquals(Long.valueOf(idA), a.getId());

        List<DoodleInfo> all = store.list();
        assertEquals(3, all.size());
        // The newest update time comes first: b (3000), then c (2000), then a (1000).
        assertEquals("b", all.get(0).getName());
        assertEquals("c", all.get(1).getName());
        assertEquals("a", all.get(2).getName());
        // list(n) returns at most n rows from the same ordering.
        assertEquals(2, store.list(2).size());

        DoodleInfo found = store.find(idB);
        assertEquals("{}", found.getData());
        assertEquals("/d/bg.png", found.getBgBitmapPath());
        assertEquals("/d/b.png", found.getDrawBitmapPath());
        assertEquals(1, found.getMode());

        a.setName("a2");
        // Raising a's update time to 9000 puts it above b's 3000, so after the update it is listed
        // first under its new name.
        a.setUpdateTime(9000L);
        store.update(a);
        assertEquals("a2", store.list().get(0).getName());

        store.delete(idB);
        // find gives null for an id that no longer has a row, and the count drops from three to
        // two.
        assertNull(store.find(idB));
        assertEquals(2, store.list().size());
    }

    @Test
    public void tutorialAndUnlockRowsAreWrittenAndReadBack() {
        DaoSession session = DaoMaster.getSession(RuntimeEnvironment.getApplication());
        // insertOrReplace keys on the string id "t1", so running it again would leave a single
        // row.
        session.getTutorialTableDao().insertOrReplace(new TutorialTable("t1", "video1", 5L, 6L, "front/t1.png", "bg/t1.png", 0, 0.75f));
        session.getTutorialAdDao().insert(new TutorialAd(null, "t1"));
        // detachAll clears each DAO's identity scope. Without it, load and the query below could
        // hand back the cached objects just inserted instead of reading the database.
        session.getTutorialTableDao().detachAll();
        session.getTutorialAdDao().detachAll();

        TutorialTable table = session.getTutorialTableDao().load("t1");
        assertEquals("video1", table.getVideoId());
        assertEquals("bg/t1.png", table.getBgImagePath());
        assertEquals(0.75f, table.getWhRatio(), 0f);
        List<TutorialAd> unlocks = session.getTutorialAdDao().queryBuilder()
                .where(TutorialAdDao.Properties.TutorialId.eq("t1")).list();
        assertEquals(1, unlocks.size());
        // The unlock row was inserted with a null id, so the database assigned one on insert.
        assertNotNull(unlocks.get(0).getId());
    }
}
