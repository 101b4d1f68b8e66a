/*
 * Maps UserInfo objects to rows of USER_INFO for greenDAO. Properties fixes each field's ordinal
 * and column name, and createTable builds the columns in that same order. The two bindValues
 * overloads write an entity into statement slots numbered ordinal plus one. The readEntity methods
 * read cursor columns at offset plus ordinal. The key is the primitive user_id in the _id column,
 * and after an insert the row id is written back into the entity. The enum state is stored and
 * read as its constant name.
 */
package com.ixtaro.lib_db.db.greendaogen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtaro.lib_db.db.entity.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO". The key is user_id; STATE is stored by its name.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * The SQL strings in this class spell the table name out literally instead of using this
     * constant, so both must change together.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with primary key true; the column is _id, not USER_ID.
         */
        public final static Property User_id = new Property(0, long.class, "user_id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property AccessToken = new Property(2, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property TokenType = new Property(3, String.class, "tokenType", false, "TOKEN_TYPE");
        public final static Property RefreshToken = new Property(4, String.class, "refreshToken", false, "REFRESH_TOKEN");
        public final static Property ExpiresIn = new Property(5, long.class, "expiresIn", false, "EXPIRES_IN");
        public final static Property Scope = new Property(6, String.class, "scope", false, "SCOPE");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property NickName = new Property(8, String.class, "nickName", false, "NICK_NAME");
        public final static Property HeadImage = new Property(9, String.class, "headImage", false, "HEAD_IMAGE");
        public final static Property Org = new Property(10, String.class, "org", false, "ORG");
        public final static Property Job = new Property(11, String.class, "job", false, "JOB");
        /**
         * Declared as String because the enum is stored by name, so query values must be names
         * such as UserInfo.STATE.LOGIN.name().
         */
        public final static Property State = new Property(12, String.class, "state", false, "STATE");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must follow the Properties ordinals, because binding and reading work
        // by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: user_id
                "\"USERNAME\" TEXT," + // 1: username
                "\"ACCESS_TOKEN\" TEXT," + // 2: accessToken
                "\"TOKEN_TYPE\" TEXT," + // 3: tokenType
                "\"REFRESH_TOKEN\" TEXT," + // 4: refreshToken
                "\"EXPIRES_IN\" INTEGER NOT NULL ," + // 5: expiresIn
                "\"SCOPE\" TEXT," + // 6: scope
                "\"TYPE\" TEXT," + // 7: type
                "\"NICK_NAME\" TEXT," + // 8: nickName
                "\"HEAD_IMAGE\" TEXT," + // 9: headImage
                "\"ORG\" TEXT," + // 10: org
                "\"JOB\" TEXT," + // 11: job
                "\"STATE\" TEXT);"); // 12: state
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping erases every row; with ifExists false, a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing first matters because null fields are skipped, not bound: a cleared slot is
        // written as NULL, while a value left over from the previous entity would be written into
        // this one.
        stmt.clearBindings();
        // Slot 1 is column 0. user_id is always bound, so the stored key is whatever the field
        // holds; SQLite picks a row id itself only when the key is NULL, which cannot happen here.
        stmt.bindLong(1, entity.getUser_id());
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(3, accessToken);
        }

        String tokenType = entity.getTokenType();
        if (tokenType != null) {
            stmt.bindString(4, tokenType);
        }

        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(5, refreshToken);
        }

        // expiresIn is primitive and always bound, matching its NOT NULL column.
        stmt.bindLong(6, entity.getExpiresIn());

        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(7, scope);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(9, nickName);
        }

        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(10, headImage);
        }

        String org = entity.getOrg();
        if (org != null) {
            stmt.bindString(11, org);
        }

        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(12, job);
        }

        // For example, LOGIN is bound as the text LOGIN; a null state leaves slot 13 unbound, so
        // the column gets NULL.
        UserInfo.STATE state = entity.getState();
        if (state != null) {
            stmt.bindString(13, state.name());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Same mapping as the DatabaseStatement overload above, so the two must be edited
        // together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUser_id());
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(3, accessToken);
        }

        String tokenType = entity.getTokenType();
        if (tokenType != null) {
            stmt.bindString(4, tokenType);
        }

        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(5, refreshToken);
        }

        stmt.bindLong(6, entity.getExpiresIn());

        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(7, scope);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(9, nickName);
        }

        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(10, headImage);
        }

        String org = entity.getOrg();
        if (org != null) {
            stmt.bindString(11, org);
        }

        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(12, job);
        }

        UserInfo.STATE state = entity.getState();
        if (state != null) {
            stmt.bindString(13, state.name());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset, and it is never null because the column is NOT
        // NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // offset lets this read a row whose USER_INFO columns start later in the cursor, as in a
        // joined query. The isNull checks keep NULL as null, and for state they also keep null
        // away from Enum.valueOf.
        UserInfo entity = new UserInfo( //
                cursor.getLong(offset + 0), // user_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accessToken
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tokenType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // refreshToken
                cursor.getLong(offset + 5), // expiresIn
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // scope
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nickName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // headImage
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // org
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // job
                cursor.isNull(offset + 12) ? null : UserInfo.STATE.valueOf(cursor.getString(offset + 12)) // state
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Fills an existing object in place instead of creating one, so references already held
        // keep pointing at it.
        entity.setUser_id(cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccessToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTokenType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRefreshToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExpiresIn(cursor.getLong(offset + 5));
        entity.setScope(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNickName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHeadImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOrg(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setJob(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setState(cursor.isNull(offset + 12) ? null : UserInfo.STATE.valueOf(cursor.getString(offset + 12)));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY column SQLite's row id equals the key, so the entity ends up
        // holding the key it was stored under.
        entity.setUser_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfo entity) {
        // Returns the key boxed; it is null only for a null entity, never for a stored row.
        if (entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // With a primitive long key, every entity reports some value, so there is no "no key yet"
        // state to test, and this always throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
