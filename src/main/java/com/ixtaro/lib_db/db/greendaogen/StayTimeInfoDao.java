/*
 * Maps StayTimeInfo objects to rows of the STAY_TIME_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by the Long id in the _id column. createTable and dropTable manage the
 * schema, bindValues writes an entity's nine fields into a statement, and readKey and the
 * readEntity methods turn a cursor row back into objects. The ordinals in Properties, the CREATE
 * TABLE column order, the bind indexes and the cursor offsets must all agree: column n is read at
 * offset + n and bound at index n + 1. After an insert, updateKeyAfterInsert stores the generated
 * row id in the entity.
 */
package com.ixtaro.lib_db.db.greendaogen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtaro.lib_db.db.entity.StayTimeInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STAY_TIME_INFO".
 */
public class StayTimeInfoDao extends AbstractDao<StayTimeInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "STAY_TIME_INFO";

    /**
     * Properties of entity StayTimeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the column position, so Id at 0 is read at offset + 0 and bound at
         * index 1. Only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LabelName = new Property(1, String.class, "labelName", false, "LABEL_NAME");
        public final static Property LabelType = new Property(2, String.class, "labelType", false, "LABEL_TYPE");
        /**
         * TimeConsuming and IsNeedUploadRecordImmediately use primitive types with NOT NULL
         * columns, so neither is ever null in the row or in the entity.
         */
        public final static Property TimeConsuming = new Property(3, long.class, "timeConsuming", false, "TIME_CONSUMING");
        public final static Property ResourceName = new Property(4, String.class, "resourceName", false, "RESOURCE_NAME");
        public final static Property ResourceId = new Property(5, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property ResourceType = new Property(6, String.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property CreateTime = new Property(7, String.class, "createTime", false, "CREATE_TIME");
        public final static Property IsNeedUploadRecordImmediately = new Property(8, boolean.class, "isNeedUploadRecordImmediately", false, "IS_NEED_UPLOAD_RECORD_IMMEDIATELY");
    }

    public StayTimeInfoDao(DaoConfig config) {
        super(config);
    }

    public StayTimeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id lets SQLite pick the key when id is left unbound, and the boolean
        // flag is stored as an INTEGER holding 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"STAY_TIME_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LABEL_NAME\" TEXT," + // 1: labelName
                "\"LABEL_TYPE\" TEXT," + // 2: labelType
                "\"TIME_CONSUMING\" INTEGER NOT NULL ," + // 3: timeConsuming
                "\"RESOURCE_NAME\" TEXT," + // 4: resourceName
                "\"RESOURCE_ID\" TEXT," + // 5: resourceId
                "\"RESOURCE_TYPE\" TEXT," + // 6: resourceType
                "\"CREATE_TIME\" TEXT," + // 7: createTime
                "\"IS_NEED_UPLOAD_RECORD_IMMEDIATELY\" INTEGER NOT NULL );"); // 8: isNeedUploadRecordImmediately
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a table that is not there raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAY_TIME_INFO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StayTimeInfo entity) {
        // Null fields below are skipped rather than bound, and a skipped parameter only reads as
        // NULL once earlier bindings are cleared; without this a reused statement would keep the
        // previous entity's values.
        stmt.clearBindings();

        // A null id stays unbound so the insert lets SQLite generate the key; bind indexes are
        // 1-based, one more than the column ordinal.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String labelName = entity.getLabelName();
        if (labelName != null) {
            stmt.bindString(2, labelName);
        }

        String labelType = entity.getLabelType();
        if (labelType != null) {
            stmt.bindString(3, labelType);
        }
        // The primitive is always bound, which satisfies the NOT NULL column.
        stmt.bindLong(4, entity.getTimeConsuming());

        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(5, resourceName);
        }

        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(6, resourceId);
        }

        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(7, resourceType);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
        // True is stored as 1 and false as 0.
        stmt.bindLong(9, entity.getIsNeedUploadRecordImmediately() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StayTimeInfo entity) {
        // Same binding as the DatabaseStatement version but for a raw Android SQLiteStatement;
        // both must keep the same indexes and null handling.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String labelName = entity.getLabelName();
        if (labelName != null) {
            stmt.bindString(2, labelName);
        }

        String labelType = entity.getLabelType();
        if (labelType != null) {
            stmt.bindString(3, labelType);
        }
        stmt.bindLong(4, entity.getTimeConsuming());

        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(5, resourceName);
        }

        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(6, resourceId);
        }

        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(7, resourceType);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
        stmt.bindLong(9, entity.getIsNeedUploadRecordImmediately() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public StayTimeInfo readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so with offset 3
        // resourceId comes from column 8. Nullable columns are tested with isNull first so NULL
        // becomes null; the two NOT NULL columns are read directly.
        StayTimeInfo entity = new StayTimeInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // labelName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // labelType
                cursor.getLong(offset + 3), // timeConsuming
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // resourceName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // resourceId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // resourceType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createTime
                cursor.getShort(offset + 8) != 0 // isNeedUploadRecordImmediately
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, StayTimeInfo entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructor-based
        // readEntity and overwriting every field, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabelName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabelType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimeConsuming(cursor.getLong(offset + 3));
        entity.setResourceName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setResourceId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setResourceType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any non-zero stored value maps to true, so the 1 written by bindValues reads back as
        // true.
        entity.setIsNeedUploadRecordImmediately(cursor.getShort(offset + 8) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(StayTimeInfo entity, long rowId) {
        // rowId is the key SQLite assigned during the insert; storing it makes later key-based
        // calls on the same object refer to the new row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(StayTimeInfo entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(StayTimeInfo entity) {
        // True once an id is set, for example after an insert or after loading a row with a
        // non-NULL _id.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Every column has a setter, so the base class may refill and update existing instances of
        // this entity.
        return true;
    }

}
