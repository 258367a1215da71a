/*
 * Sets up the greenDAO database for the app's three DAOs. getSession opens "doodle.db" through
 * OpenHelper on first use and keeps one DaoSession per application context, so all callers share
 * the same DAOs and identity cache. The constructor registers each DAO class, which produces the
 * DaoConfig that DaoSession later clones; a DAO left out of that list cannot be built by
 * DaoSession. OpenHelper creates every table when the file is new.
 */
package com.ixvoro.doodle.model.db.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import unnamed.DaoSession;

/**
 * Opens the app's database "doodle.db" and hands out one DaoSession over it.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;
    public static final String DB_NAME = "doodle.db";

    /**
     * Kept so getSession can tell whether the cached session belongs to the current application
     * context.
     */
    private static Context sessionContext;
    private static DaoSession session;

    /**
     * One session per application; a new application context (a new process or test) opens the
     * database again.
     */
    public static synchronized DaoSession getSession(Context context) {
        Context app = context.getApplicationContext();
        // Compared by identity: the same application object reuses the session, and any other one
        // reopens the database.
        if (session == null || sessionContext != app) {
            session = new DaoMaster(new OpenHelper(app, DB_NAME).getWritableDb()).newSession();
            sessionContext = app;
        }
        return session;
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DoodleWorkDao.class);
        registerDaoClass(TutorialTableDao.class);
        registerDaoClass(TutorialAdDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same row twice through
        // this session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false because onCreate runs only for a new file, where none of the tables exist yet.
            DaoSession.createAllTables(db, false);
        }
    }
}
