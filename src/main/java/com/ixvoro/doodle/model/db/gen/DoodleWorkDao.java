/*
 * Maps DoodleInfo objects to rows of the DOODLE_WORK SQLite table and back, on top of greenDAO's
 * AbstractDao. createTable defines eleven columns. The two bindValues overloads copy an entity's
 * fields into a prepared statement by 1-based index, and the two readEntity methods copy a cursor
 * row into a new or existing entity by 0-based offset. The Long id is the key: getKey and hasKey
 * report it, and updateKeyAfterInsert writes the new row id back into the entity. Column order in
 * createTable, Properties, binding and reading must stay aligned, because each refers to columns
 * only by number.
 */
package com.ixvoro.doodle.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import unnamed.DoodleInfo;
import unnamed.DaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DOODLE_WORK".
*/
public class DoodleWorkDao extends AbstractDao<DoodleInfo, Long> {

    /**
     * Ordinals 0 to 10 give each column's place in createTable and its cursor offset in readEntity. The
     * bind index is the ordinal + 1, so Mode at ordinal 10 binds at 11.
     */
    public static final String TABLENAME = "DOODLE_WORK";

    /**
     * Column properties of entity DoodleInfo.
     */
    public static class Properties {
        /**
         * Id is the primary key (fourth argument true) stored as "_id". It is a boxed Long, so it
         * can be null until the row is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        /**
         * The primitive int and long properties (BgColor, UpdateTime, BrushId, PatternId, Color,
         * Mode) match NOT NULL columns and can never hold null in the entity.
         */
        public final static Property BgColor = new Property(3, int.class, "bgColor", false, "BG_COLOR");
        public final static Property BgBitmapPath = new Property(4, String.class, "bgBitmapPath", false, "BG_BITMAP_PATH");
        public final static Property DrawBitmapPath = new Property(5, String.class, "drawBitmapPath", false, "DRAW_BITMAP_PATH");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property BrushId = new Property(7, int.class, "brushId", false, "BRUSH_ID");
        public final static Property PatternId = new Property(8, int.class, "patternId", false, "PATTERN_ID");
        public final static Property Color = new Property(9, int.class, "color", false, "COLOR");
        public final static Property Mode = new Property(10, int.class, "mode", false, "MODE");
    }


    public DoodleWorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, calling this on a database that already has the table does
        // nothing. When it is false, SQLite raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOODLE_WORK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DATA\" TEXT," + // 2: data
                "\"BG_COLOR\" INTEGER NOT NULL ," + // 3: bgColor
                "\"BG_BITMAP_PATH\" TEXT," + // 4: bgBitmapPath
                "\"DRAW_BITMAP_PATH\" TEXT," + // 5: drawBitmapPath
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 6: updateTime
                "\"BRUSH_ID\" INTEGER NOT NULL ," + // 7: brushId
                "\"PATTERN_ID\" INTEGER NOT NULL ," + // 8: patternId
                "\"COLOR\" INTEGER NOT NULL ," + // 9: color
                "\"MODE\" INTEGER NOT NULL );"); // 10: mode
    }

    /**
     * Uses the same indices and the same null skipping as bindValues(SQLiteStatement, ...). Change both
     * together.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, DoodleInfo entity) {
        // Resetting every parameter to NULL means that a value left from a previous entity on a
        // reused statement cannot carry over into a field that is skipped below because it is
        // null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the row gets a NULL _id and SQLite assigns the next key. A
        // set id, for example 7, is bound at index 1 and used as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
        // A primitive needs no null check. bindLong widens the int, so a color such as -1 is
        // stored as -1.
        stmt.bindLong(4, entity.getBgColor());
 
        String bgBitmapPath = entity.getBgBitmapPath();
        if (bgBitmapPath != null) {
            stmt.bindString(5, bgBitmapPath);
        }
 
        String drawBitmapPath = entity.getDrawBitmapPath();
        if (drawBitmapPath != null) {
            stmt.bindString(6, drawBitmapPath);
        }
        // Indices 7 to 11 are the Properties ordinals 6 to 10 plus one.
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getBrushId());
        stmt.bindLong(9, entity.getPatternId());
        stmt.bindLong(10, entity.getColor());
        stmt.bindLong(11, entity.getMode());
    }
 
    /**
     * Same binding as the DatabaseStatement overload, written against Android's SQLiteStatement.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DoodleInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
        stmt.bindLong(4, entity.getBgColor());
 
        String bgBitmapPath = entity.getBgBitmapPath();
        if (bgBitmapPath != null) {
            stmt.bindString(5, bgBitmapPath);
        }
 
        String drawBitmapPath = entity.getDrawBitmapPath();
        if (drawBitmapPath != null) {
            stmt.bindString(6, drawBitmapPath);
        }
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getBrushId());
        stmt.bindLong(9, entity.getPatternId());
        stmt.bindLong(10, entity.getColor());
        stmt.bindLong(11, entity.getMode());
    }

    @Override
    public Long getKey(DoodleInfo entity) {
        // A null entity yields null here rather than an exception. hasKey, by contrast,
        // dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public DoodleInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first, because getLong or getString would not
        // return null for them. The offset lets the entity start partway into a row: with offset
        // 3, id is read from column 3 and mode from column 13.
        DoodleInfo entity = new DoodleInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // data
            cursor.getInt(offset + 3), // bgColor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bgBitmapPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // drawBitmapPath
            cursor.getLong(offset + 6), // updateTime
            cursor.getInt(offset + 7), // brushId
            cursor.getInt(offset + 8), // patternId
            cursor.getInt(offset + 9), // color
            cursor.getInt(offset + 10) // mode
        );
        return entity;
    }
    
    @Override
    public final Long updateKeyAfterInsert(DoodleInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's row id equals _id. Storing it lets later
        // updates and deletes of this same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, leaving the rest of the row untouched.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public void readEntity(Cursor cursor, DoodleInfo entity, int offset) {
        // Overwrites every field of the given entity, and sets id to null if that column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBgColor(cursor.getInt(offset + 3));
        entity.setBgBitmapPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDrawBitmapPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setBrushId(cursor.getInt(offset + 7));
        entity.setPatternId(cursor.getInt(offset + 8));
        entity.setColor(cursor.getInt(offset + 9));
        entity.setMode(cursor.getInt(offset + 10));
    }

    @Override
    public boolean hasKey(DoodleInfo entity) {
        // A null entity throws a NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
