/*
 * greenDAO session over one database, built from a DaoMaster's config map. The constructor gives
 * each DAO its own copy of the registered DaoConfig with the requested identity scope. It then
 * registers each DAO under its entity class, so the session's generic entity calls find the right
 * DAO. createAllTables is static so that an open helper can build the schema before any session
 * exists.
 */
package unnamed;

import com.ixvoro.doodle.model.db.gen.DoodleWorkDao;
import com.ixvoro.doodle.model.db.gen.TutorialAdDao;
import com.ixvoro.doodle.model.db.gen.TutorialTableDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the three DAOs over one database. Made by DaoMaster, which creates the tables.
 */
public class DaoSession extends AbstractDaoSession {

    private final DoodleWorkDao doodleWorkDao;
    private final TutorialTableDao tutorialTableDao;
    private final TutorialAdDao tutorialAdDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        doodleWorkDao = new DoodleWorkDao(config(daoConfigMap, DoodleWorkDao.class, type), this);
        tutorialTableDao = new TutorialTableDao(config(daoConfigMap, TutorialTableDao.class, type), this);
        tutorialAdDao = new TutorialAdDao(config(daoConfigMap, TutorialAdDao.class, type), this);
        // DoodleInfo rows go through DoodleWorkDao; the entity class and its DAO are named
        // differently.
        registerDao(DoodleInfo.class, doodleWorkDao);
        registerDao(TutorialTable.class, tutorialTableDao);
        registerDao(TutorialAd.class, tutorialAdDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloned so that each session gets its own identity scope while the master's config stays
        // shared. get returns null, and clone then throws, for a DAO class the master did not
        // register.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Creates the three tables through the DAOs' own createTable.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is passed on unchanged; DaoMaster's helper passes false, on a new file only.
        DoodleWorkDao.createTable(db, ifNotExists);
        TutorialTableDao.createTable(db, ifNotExists);
        TutorialAdDao.createTable(db, ifNotExists);
    }

    public DoodleWorkDao getDoodleWorkDao() {
        return doodleWorkDao;
    }

    public TutorialTableDao getTutorialTableDao() {
        return tutorialTableDao;
    }

    public TutorialAdDao getTutorialAdDao() {
        return tutorialAdDao;
    }
}
