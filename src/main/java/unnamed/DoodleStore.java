/*
 * Wraps the generated DAO for stored works: it takes one DAO from the shared session and offers
 * find, insert, update, delete and two listings, newest first. Works saved at the same time are
 * ordered by the higher id first.
 */
package unnamed;

import android.content.Context;

import com.ixvoro.doodle.model.db.gen.DaoMaster;
import com.ixvoro.doodle.model.db.gen.DoodleWorkDao;

import java.util.List;

/**
 * The stored works (DOODLE_WORK), read and written through DoodleWorkDao.
 */
public class DoodleStore {

    private final DoodleWorkDao dao;

    public DoodleStore(Context context) {
        dao = DaoMaster.getSession(context).getDoodleWorkDao();
    }

    /**
     * Returns null when no work has that id.
     */
    public DoodleInfo find(long id) {
        return dao.load(id);
    }

    /**
     * Stores a new work; its id is set on the entity and returned.
     */
    public long insert(DoodleInfo info) {
        return dao.insert(info);
    }

    public void update(DoodleInfo info) {
        dao.update(info);
    }

    /**
     * Only the row is removed; nothing here deletes the work's image files.
     */
    public void delete(Long id) {
        dao.deleteByKey(id);
    }

    /**
     * All works, the latest updated first.
     */
    public List<DoodleInfo> list() {
        return dao.queryBuilder().orderDesc(DoodleWorkDao.Properties.UpdateTime, DoodleWorkDao.Properties.Id).list();
    }

    /**
     * The latest updated works, at most limit of them.
     */
    public List<DoodleInfo> list(int limit) {
        // Returns the same order as list(), cut off after limit rows.
        return dao.queryBuilder().orderDesc(DoodleWorkDao.Properties.UpdateTime, DoodleWorkDao.Properties.Id).limit(limit).list();
    }
}
