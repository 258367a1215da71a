/*
 * Stores TutorialAd records, each a Long key plus one nullable tutorialId string, in the
 * TUTORIAL_AD table. bindValues writes the two fields at indices 1 and 2, and readEntity reads
 * them back from offsets 0 and 1. updateKeyAfterInsert copies the new row id into the entity.
 */
package com.ixvoro.doodle.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import unnamed.TutorialAd;
import unnamed.DaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TUTORIAL_AD".
*/
public class TutorialAdDao extends AbstractDao<TutorialAd, Long> {

    public static final String TABLENAME = "TUTORIAL_AD";

    /**
     * Column properties of entity TutorialAd.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * TUTORIAL_ID is plain TEXT with no UNIQUE or NOT NULL constraint, so several rows may
         * hold the same tutorialId, or none at all.
         */
        public final static Property TutorialId = new Property(1, String.class, "tutorialId", false, "TUTORIAL_ID");
    }


    public TutorialAdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, this fails if TUTORIAL_AD already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TUTORIAL_AD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TUTORIAL_ID\" TEXT);"); // 1: tutorialId
    }

    /**
     * Must match bindValues(SQLiteStatement, ...) index for index.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, TutorialAd entity) {
        // Clearing first keeps a value from an earlier bind from surviving when tutorialId is
        // null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL, so SQLite assigns the autoincrement key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tutorialId = entity.getTutorialId();
        if (tutorialId != null) {
            stmt.bindString(2, tutorialId);
        }
    }
 
    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, TutorialAd entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tutorialId = entity.getTutorialId();
        if (tutorialId != null) {
            stmt.bindString(2, tutorialId);
        }
    }

    /**
     * Returns null for a null entity, and also for an entity that has not been inserted yet.
     */
    @Override
    public Long getKey(TutorialAd entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public TutorialAd readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so that NULL reads back as null rather than as 0 or
        // some other value.
        TutorialAd entity = new TutorialAd(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // tutorialId
        );
        return entity;
    }
    
    @Override
    public final Long updateKeyAfterInsert(TutorialAd entity, long rowId) {
        // The row id becomes the entity's id, so a later update targets the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public void readEntity(Cursor cursor, TutorialAd entity, int offset) {
        // Refreshes both fields in place, including clearing them when the columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTutorialId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public boolean hasKey(TutorialAd entity) {
        // A null entity throws a NullPointerException.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
