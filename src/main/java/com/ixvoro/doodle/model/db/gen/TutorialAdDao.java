package com.ixvoro.doodle.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.c31;
import unnamed.TutorialAd;
import unnamed.DaoSession;
import unnamed.i31;
import unnamed.j31;
import unnamed.l31;
import unnamed.s31;

/** 
 * DAO for table "TUTORIAL_AD".
*/
public class TutorialAdDao extends c31<TutorialAd, Long> {

    public static final String TABLENAME = "TUTORIAL_AD";

    /**
     * Column properties of entity TutorialAd.
     */
    public static class Properties {
        /**
         * Ordinals match column positions, and the bind index is the ordinal + 1, so tutorialId
         * binds at 2.
         */
        public final static i31 Id = new i31(0, Long.class, "id", true, "_id");
        public final static i31 TutorialId = new i31(1, String.class, "tutorialId", false, "TUTORIAL_ID");
    }


    public TutorialAdDao(s31 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(j31 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TUTORIAL_ID is nullable and has no uniqueness rule, so one tutorialId can appear in
        // several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"TUTORIAL_AD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TUTORIAL_ID\" TEXT);"); // 1: tutorialId
    }

    /**
     * Must match d(SQLiteStatement, ...) index for index.
     */
    @Override
    public final void e(l31 stmt, TutorialAd entity) {
        stmt.a();
 
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.j(1, id);
        }
 
        String tutorialId = entity.getTutorialId();
        if (tutorialId != null) {
            stmt.d(2, tutorialId);
        }
    }
 
    @Override
    public final void d(SQLiteStatement stmt, TutorialAd entity) {
        // Cleared first, so a null tutorialId binds as NULL and not as an earlier value.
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

    @Override
    public Long l(TutorialAd entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public TutorialAd C(Cursor cursor, int offset) {
        TutorialAd entity = new TutorialAd(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // tutorialId
        );
        return entity;
    }
    
    @Override
    public final Long H(TutorialAd entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long D(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public final boolean s() {
        return true;
    }
    
}
