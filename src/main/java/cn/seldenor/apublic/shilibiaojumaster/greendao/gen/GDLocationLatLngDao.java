/*
 * Maps GDLocationLatLng objects to the GDLOCATION_LAT_LNG SQLite table for greenDAO. Properties
 * fixes each field's ordinal and column name, and createTable declares the columns in that same
 * order. Both bindValues methods write an entity's fields into an insert or update statement at
 * position ordinal+1, and the readEntity methods read them back from a cursor at offset+ordinal.
 * After an insert, the new row id is written into the entity. Adding or reordering a field means
 * changing all of these together.
 */
package cn.seldenor.apublic.shilibiaojumaster.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.seldenor.apublic.shilibiaojumaster.greendao.entity.GDLocationLatLng;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDLocationLatLngDao extends AbstractDao<GDLocationLatLng, Long> {

    /**
     * Must match the quoted name that createTable and dropTable repeat as literals.
     */
    public static final String TABLENAME = "GDLOCATION_LAT_LNG";

    /**
     * Properties of entity GDLocationLatLng.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks the primary key, kept in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UniqueKey = new Property(1, String.class, "uniqueKey", false, "UNIQUE_KEY");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
        public final static Property CityCode = new Property(4, String.class, "cityCode", false, "CITY_CODE");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public final static Property Distance = new Property(6, String.class, "distance", false, "DISTANCE");
        public final static Property Duration = new Property(7, String.class, "duration", false, "DURATION");
        public final static Property Bearing = new Property(8, float.class, "bearing", false, "BEARING");
        public final static Property Speed = new Property(9, float.class, "speed", false, "SPEED");
        /**
         * Ordinal 10: bound at statement position 11 and read from cursor column offset+10.
         */
        public final static Property LocationTime = new Property(10, long.class, "locationTime", false, "LOCATION_TIME");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument constructor.
     */
    public GDLocationLatLngDao(DaoConfig config) {
        super(config);
    }
    
    public GDLocationLatLngDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "GDLOCATION_LAT_LNG".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns; the String fields other than UNIQUE_KEY may hold
        // NULL. AUTOINCREMENT keeps ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"GDLOCATION_LAT_LNG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UNIQUE_KEY\" TEXT NOT NULL ," + // 1: uniqueKey
                "\"LATITUDE\" REAL NOT NULL ," + // 2: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 3: longitude
                "\"CITY_CODE\" TEXT," + // 4: cityCode
                "\"ADDRESS\" TEXT," + // 5: address
                "\"DISTANCE\" TEXT," + // 6: distance
                "\"DURATION\" TEXT," + // 7: duration
                "\"BEARING\" REAL NOT NULL ," + // 8: bearing
                "\"SPEED\" REAL NOT NULL ," + // 9: speed
                "\"LOCATION_TIME\" INTEGER NOT NULL );"); // 10: locationTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDLOCATION_LAT_LNG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GDLocationLatLng entity) {
        // The statement is reused and a null field is left unbound, so without this clear it would
        // keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id, position 1 stays NULL and SQLite picks the next key on insert.
            stmt.bindLong(1, id);
        }
        // Bound without a null check, matching the NOT NULL column.
        stmt.bindString(2, entity.getUniqueKey());
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            // If cityCode is null, position 5 stays unbound, the column stores NULL and readEntity
            // gives null back.
            stmt.bindString(5, cityCode);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(7, distance);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(8, duration);
        }
        // The float bearing and speed go into REAL columns as doubles and come back through
        // getFloat.
        stmt.bindDouble(9, entity.getBearing());
        stmt.bindDouble(10, entity.getSpeed());
        stmt.bindLong(11, entity.getLocationTime());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDLocationLatLng entity) {
        // Same bindings as the DatabaseStatement version, for greenDAO paths that use Android's
        // SQLiteStatement; the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUniqueKey());
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(5, cityCode);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(7, distance);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(8, duration);
        }
        stmt.bindDouble(9, entity.getBearing());
        stmt.bindDouble(10, entity.getSpeed());
        stmt.bindLong(11, entity.getLocationTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in column 0 relative to offset; offset is non-zero when these columns
        // follow others in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDLocationLatLng readEntity(Cursor cursor, int offset) {
        // Reads the columns in Properties order. Nullable text columns are checked with isNull
        // first, while NOT NULL columns are read directly.
        GDLocationLatLng entity = new GDLocationLatLng( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // uniqueKey
            cursor.getDouble(offset + 2), // latitude
            cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cityCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // distance
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // duration
            cursor.getFloat(offset + 8), // bearing
            cursor.getFloat(offset + 9), // speed
            cursor.getLong(offset + 10) // locationTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDLocationLatLng entity, int offset) {
        // Refills an existing object, so a cached entity can be refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqueKey(cursor.getString(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setCityCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBearing(cursor.getFloat(offset + 8));
        entity.setSpeed(cursor.getFloat(offset + 9));
        entity.setLocationTime(cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GDLocationLatLng entity, long rowId) {
        // Writes the row id back so the caller's object now holds its key; the first insert into a
        // never-used table gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDLocationLatLng entity) {
        // Accepts null, unlike hasKey, which dereferences entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GDLocationLatLng entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update and refresh work on these entities.
        return true;
    }
    
}
