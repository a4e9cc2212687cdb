/*
 * Maps OrderInfo objects to rows of the ORDER_INFO table for greenDAO, which calls these overrides
 * to create the table, bind an entity's fields to statements and rebuild entities from query
 * cursors. Each row holds a nullable Long key, a required text key and three long values. The
 * order uniqueKey, arriveOriginTime, passengerUpTime, arriveDestinationTime is repeated in
 * Properties, the DDL, both bindValues overloads and both readEntity methods. It must stay the
 * same in each, because every one of them addresses columns by position.
 */
package cn.seldenor.apublic.shilibiaojumaster.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.seldenor.apublic.shilibiaojumaster.greendao.entity.OrderInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class OrderInfoDao extends AbstractDao<OrderInfo, Long> {

    public static final String TABLENAME = "ORDER_INFO";

    /**
     * Properties of entity OrderInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: it equals the cursor offset used when reading
         * and is one less than the bind index in bindValues; true marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UniqueKey = new Property(1, String.class, "uniqueKey", false, "UNIQUE_KEY");
        public final static Property ArriveOriginTime = new Property(2, long.class, "arriveOriginTime", false, "ARRIVE_ORIGIN_TIME");
        public final static Property PassengerUpTime = new Property(3, long.class, "passengerUpTime", false, "PASSENGER_UP_TIME");
        public final static Property ArriveDestinationTime = new Property(4, long.class, "arriveDestinationTime", false, "ARRIVE_DESTINATION_TIME");
    }


    public OrderInfoDao(DaoConfig config) {
        super(config);
    }
    
    public OrderInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the DDL becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UNIQUE_KEY\" TEXT NOT NULL ," + // 1: uniqueKey
                "\"ARRIVE_ORIGIN_TIME\" INTEGER NOT NULL ," + // 2: arriveOriginTime
                "\"PASSENGER_UP_TIME\" INTEGER NOT NULL ," + // 3: passengerUpTime
                "\"ARRIVE_DESTINATION_TIME\" INTEGER NOT NULL );"); // 4: arriveDestinationTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // uniqueKey cannot be stored as null because UNIQUE_KEY is declared NOT NULL; the three
        // long fields are primitives and always bind a value.
        stmt.bindString(2, entity.getUniqueKey());
        stmt.bindLong(3, entity.getArriveOriginTime());
        stmt.bindLong(4, entity.getPassengerUpTime());
        stmt.bindLong(5, entity.getArriveDestinationTime());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderInfo entity) {
        // Same column binding as the DatabaseStatement overload above, for the platform
        // SQLiteStatement; any change to the columns has to be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUniqueKey());
        stmt.bindLong(3, entity.getArriveOriginTime());
        stmt.bindLong(4, entity.getPassengerUpTime());
        stmt.bindLong(5, entity.getArriveDestinationTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderInfo readEntity(Cursor cursor, int offset) {
        OrderInfo entity = new OrderInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // uniqueKey
            cursor.getLong(offset + 2), // arriveOriginTime
            cursor.getLong(offset + 3), // passengerUpTime
            cursor.getLong(offset + 4) // arriveDestinationTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderInfo entity, int offset) {
        // Overwrites every field of an existing instance from the row at offset, so an object
        // already held elsewhere is reloaded in place rather than replaced.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqueKey(cursor.getString(offset + 1));
        entity.setArriveOriginTime(cursor.getLong(offset + 2));
        entity.setPassengerUpTime(cursor.getLong(offset + 3));
        entity.setArriveDestinationTime(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OrderInfo entity, long rowId) {
        // Stores the row id from the insert in the entity, so a later update or delete of the same
        // object targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrderInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(OrderInfo entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
