/*
 * Persists TutorialTable records in TUTORIAL_TABLE, keyed by a caller-supplied tutorialId string
 * rather than a generated number. createTable defines eight columns. bindValues writes them at
 * indices 1 to 8, and readEntity reads them at offsets 0 to 7. whRatio is bound as a double and
 * read back with getFloat. Since the key is text, updateKeyAfterInsert ignores SQLite's row id and
 * returns the entity's own tutorialId.
 */
package com.ixvoro.doodle.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import unnamed.TutorialTable;
import unnamed.DaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TUTORIAL_TABLE".
*/
public class TutorialTableDao extends AbstractDao<TutorialTable, String> {

    public static final String TABLENAME = "TUTORIAL_TABLE";

    /**
     * Column properties of entity TutorialTable.
     */
    public static class Properties {
        /**
         * TutorialId is the primary key and must be set before insert. The column is TEXT PRIMARY
         * KEY NOT NULL, so no key is generated for it.
         */
        public final static Property TutorialId = new Property(0, String.class, "tutorialId", true, "TUTORIAL_ID");
        public final static Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
        public final static Property AvailableTime = new Property(2, long.class, "availableTime", false, "AVAILABLE_TIME");
        public final static Property UploadTime = new Property(3, long.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property FrontImagePath = new Property(4, String.class, "frontImagePath", false, "FRONT_IMAGE_PATH");
        public final static Property BgImagePath = new Property(5, String.class, "bgImagePath", false, "BG_IMAGE_PATH");
        /**
         * Level and the two times are primitives backed by NOT NULL INTEGER columns.
         */
        public final static Property Level = new Property(6, int.class, "level", false, "LEVEL");
        /**
         * WhRatio is the only float property and is stored in a REAL column.
         */
        public final static Property WhRatio = new Property(7, float.class, "whRatio", false, "WH_RATIO");
    }


    public TutorialTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing TUTORIAL_TABLE is left untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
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
    public final void bindValues(DatabaseStatement stmt, TutorialTable entity) {
        // Resetting to NULL keeps the skipped nullable fields from inheriting values bound earlier
        // on a reused statement.
        stmt.clearBindings();
 
        String tutorialId = entity.getTutorialId();
        // If tutorialId is null, index 1 stays NULL, and SQLite rejects the row because the key
        // column is NOT NULL.
        if (tutorialId != null) {
            stmt.bindString(1, tutorialId);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
        // The two long times are bound without a null check, since primitives cannot be null.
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
        // whRatio is the only non-integer column. Keep index 8 here paired with bindDouble at
        // index 8 in bindValues(SQLiteStatement, ...).
        stmt.bindDouble(8, entity.getWhRatio());
    }
 
    @Override
    public final void bindValues(SQLiteStatement stmt, TutorialTable entity) {
        // Same field order and null handling as the DatabaseStatement overload.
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
        // The float widens exactly to a double and is stored as REAL. getFloat in readEntity narrows it
        // back, so a value such as 0.75f comes back unchanged.
        stmt.bindDouble(8, entity.getWhRatio());
    }

    @Override
    public String getKey(TutorialTable entity) {
        if(entity != null) {
            // The string key comes straight from the entity. A null entity yields null.
            return entity.getTutorialId();
        } else {
            return null;
        }
    }

    @Override
    public TutorialTable readEntity(Cursor cursor, int offset) {
        // Text columns are tested with isNull. Primitive columns are read directly, which is sound
        // because the schema marks them NOT NULL.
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
    
    @Override
    public final String updateKeyAfterInsert(TutorialTable entity, long rowId) {
        // rowId is not used. Inserting an entity with tutorialId "abc" returns "abc" whatever row
        // id SQLite assigned, and the entity is not modified.
        return entity.getTutorialId();
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null only when the key column at offset + 0 is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    @Override
    public void readEntity(Cursor cursor, TutorialTable entity, int offset) {
        // Overwrites all eight fields of the existing entity, including the key.
        entity.setTutorialId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvailableTime(cursor.getLong(offset + 2));
        entity.setUploadTime(cursor.getLong(offset + 3));
        entity.setFrontImagePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgImagePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel(cursor.getInt(offset + 6));
        entity.setWhRatio(cursor.getFloat(offset + 7));
    }

    @Override
    public boolean hasKey(TutorialTable entity) {
        // True once tutorialId is set, even if no row with that key exists yet. A null entity
        // throws.
        return entity.getTutorialId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
