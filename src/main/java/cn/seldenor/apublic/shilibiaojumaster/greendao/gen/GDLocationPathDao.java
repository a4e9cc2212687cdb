/*
 * Maps GDLocationPath objects to rows of the GDLOCATION_PATH SQLite table. The greenDAO base class
 * runs inserts, loads and updates, and calls the overrides here to bind and read the columns.
 * Column positions are fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the 1-based bind indexes and the cursor offsets. The nullable Long id is the key;
 * SQLite assigns it on insert when it is absent, and it is then written back to the entity.
 */
package cn.seldenor.apublic.shilibiaojumaster.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.seldenor.apublic.shilibiaojumaster.greendao.entity.GDLocationPath;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDLocationPathDao extends AbstractDao<GDLocationPath, Long> {

    public static final String TABLENAME = "GDLOCATION_PATH";

    /**
     * Properties of entity GDLocationPath.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UniqueKey = new Property(1, String.class, "uniqueKey", false, "UNIQUE_KEY");
        /**
         * Declared as float and read back with getFloat, while bindValues writes it with
         * bindDouble into a REAL column, so a stored value goes through double and back to float.
         */
        public final static Property Distance = new Property(2, float.class, "distance", false, "DISTANCE");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
    }


    public GDLocationPathDao(DaoConfig config) {
        super(config);
    }
    
    public GDLocationPathDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GDLOCATION_PATH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UNIQUE_KEY\" TEXT NOT NULL ," + // 1: uniqueKey
                "\"DISTANCE\" REAL NOT NULL ," + // 2: distance
                "\"TIME\" INTEGER NOT NULL );"); // 3: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDLOCATION_PATH\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GDLocationPath entity) {
        // Needed because the id is bound only when it is non-null. A cleared slot 1 stays NULL,
        // which lets AUTOINCREMENT choose the row id instead of reusing the id bound for the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUniqueKey());
        stmt.bindDouble(3, entity.getDistance());
        stmt.bindLong(4, entity.getTime());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDLocationPath entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUniqueKey());
        stmt.bindDouble(3, entity.getDistance());
        stmt.bindLong(4, entity.getTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's data begins in the cursor, 0 for a plain query;
        // a NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDLocationPath readEntity(Cursor cursor, int offset) {
        GDLocationPath entity = new GDLocationPath( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // uniqueKey
            cursor.getFloat(offset + 2), // distance
            cursor.getLong(offset + 3) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDLocationPath entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqueKey(cursor.getString(offset + 1));
        entity.setDistance(cursor.getFloat(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GDLocationPath entity, long rowId) {
        // Receives the row id SQLite assigned. For example, the first insert into a fresh table
        // with a null id stores 1 here, so the same object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDLocationPath entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GDLocationPath entity) {
        // Unlike getKey, this dereferences the entity, so passing null throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
