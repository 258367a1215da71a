package com.ixvoro.doodle.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.c31;
import unnamed.TutorialTable;
import unnamed.DaoSession;
import unnamed.i31;
import unnamed.j31;
import unnamed.l31;
import unnamed.s31;

/** 
 * DAO for table "TUTORIAL_TABLE".
*/
public class TutorialTableDao extends c31<TutorialTable, String> {

    public static final String TABLENAME = "TUTORIAL_TABLE";

    /**
     * Column properties of entity TutorialTable.
     */
    public static class Properties {
        /**
         * The key is tutorialId, at ordinal 0 and bind index 1. WhRatio at ordinal 7 binds at 8.
         */
        public final static i31 TutorialId = new i31(0, String.class, "tutorialId", true, "TUTORIAL_ID");
        public final static i31 VideoId = new i31(1, String.class, "videoId", false, "VIDEO_ID");
        public final static i31 AvailableTime = new i31(2, long.class, "availableTime", false, "AVAILABLE_TIME");
        public final static i31 UploadTime = new i31(3, long.class, "uploadTime", false, "UPLOAD_TIME");
        public final static i31 FrontImagePath = new i31(4, String.class, "frontImagePath", false, "FRONT_IMAGE_PATH");
        public final static i31 BgImagePath = new i31(5, String.class, "bgImagePath", false, "BG_IMAGE_PATH");
        public final static i31 Level = new i31(6, int.class, "level", false, "LEVEL");
        public final static i31 WhRatio = new i31(7, float.class, "whRatio", false, "WH_RATIO");
    }


    public TutorialTableDao(s31 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(j31 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TUTORIAL_ID is a TEXT primary key with no AUTOINCREMENT, so every key comes from the
        // entity itself.
        db.execSQL("CREATE TABLE " + constraint + "\"TUTORIAL_TABLE\" (" +
                "\"TUTORIAL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: tutorialId
                "\"VIDEO_ID\" TEXT," + // 1: videoId
                "\"AVAILABLE_TIME\" INTEGER NOT NULL ," + // 2: availableTime
                "\"UPLOAD_TIME\" INTEGER NOT NULL ," + // 3: uploadTime
                "\"FRONT_IMAGE_PATH\" TEXT," + // 4: frontImagePath
                "\"BG_IMAGE_PATH\" TEXT," + // 5: bgImagePath
                "\"LEVEL\" INTEGER NOT NULL ," + // 6: level
                "\"WH_RATIO\" REAL NOT NULL );"); // 7: whRatio
    }

    @Override
    public final void e(l31 stmt, TutorialTable entity) {
        stmt.a();
 
        String tutorialId = entity.getTutorialId();
        // A null tutorialId leaves parameter 1 NULL, and the NOT NULL primary key rejects that. An
        // entity needs a tutorialId before it is written.
        if (tutorialId != null) {
            stmt.d(1, tutorialId);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.d(2, videoId);
        }
        stmt.j(3, entity.getAvailableTime());
        stmt.j(4, entity.getUploadTime());
 
        String frontImagePath = entity.getFrontImagePath();
        if (frontImagePath != null) {
            stmt.d(5, frontImagePath);
        }
 
        String bgImagePath = entity.getBgImagePath();
        if (bgImagePath != null) {
            stmt.d(6, bgImagePath);
        }
        stmt.j(7, entity.getLevel());
        // whRatio is the only non-integer column. Keep index 8 here paired with bindDouble at
        // index 8 in d.
        stmt.i(8, entity.getWhRatio());
    }
 
    @Override
    public final void d(SQLiteStatement stmt, TutorialTable entity) {
        stmt.clearBindings();
 
        String tutorialId = entity.getTutorialId();
        if (tutorialId != null) {
            stmt.bindString(1, tutorialId);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
        stmt.bindLong(3, entity.getAvailableTime());
        stmt.bindLong(4, entity.getUploadTime());
 
        String frontImagePath = entity.getFrontImagePath();
        if (frontImagePath != null) {
            stmt.bindString(5, frontImagePath);
        }
 
        String bgImagePath = entity.getBgImagePath();
        if (bgImagePath != null) {
            stmt.bindString(6, bgImagePath);
        }
        stmt.bindLong(7, entity.getLevel());
        // The float widens exactly to a double and is stored as REAL. getFloat in C narrows it
        // back, so a value such as 0.75f comes back unchanged.
        stmt.bindDouble(8, entity.getWhRatio());
    }

    @Override
    public String l(TutorialTable entity) {
        if(entity != null) {
            return entity.getTutorialId();
        } else {
            return null;
        }
    }

    /**
     * Reads eight columns from offset in createTable order. NOT NULL columns are read without
     * isNull checks.
     */
    @Override
    public TutorialTable C(Cursor cursor, int offset) {
        TutorialTable entity = new TutorialTable(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tutorialId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoId
            cursor.getLong(offset + 2), // availableTime
            cursor.getLong(offset + 3), // uploadTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // frontImagePath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bgImagePath
            cursor.getInt(offset + 6), // level
            cursor.getFloat(offset + 7) // whRatio
        );
        return entity;
    }
    
    /**
     * rowId is ignored because the key is the entity's own tutorialId, not the SQLite row id. The
     * entity is left unchanged.
     */
    @Override
    public final String H(TutorialTable entity, long rowId) {
        return entity.getTutorialId();
    }
    
    /**
     * Reads the text key at offset. The result is null when that column is NULL.
     */
    @Override
    public String D(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    @Override
    public final boolean s() {
        return true;
    }
    
}
