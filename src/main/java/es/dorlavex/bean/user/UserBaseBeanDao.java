/*
 * Maps UserBaseBean to the USER_BASE_BEAN SQLite table for greenDAO. The two static methods create
 * and drop the table; the two bindValues overloads write entity fields into statement parameters;
 * readKey and both readEntity overloads rebuild entities from cursor rows; updateKeyAfterInsert
 * stores the generated _id back. Five columns run in one fixed order, _id, USER_ID, USER_NAME,
 * USER_PHOTO, HX_ID, across Properties, the DDL, the bind indexes 1 to 5 and the cursor offsets +0
 * to +4. Any schema change must keep these orders in step, including the matching constructor
 * parameter order in UserBaseBean.
 */
package es.dorlavex.bean.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import es.dorlavex.bean.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_BASE_BEAN".
*/
public class UserBaseBeanDao extends AbstractDao<UserBaseBean, Long> {

    public static final String TABLENAME = "USER_BASE_BEAN";

    /**
     * Properties of entity UserBaseBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 give each column's position. Queries built from these Property objects
         * use the column names listed here, such as "HX_ID" for hxId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property UserPhoto = new Property(3, String.class, "userPhoto", false, "USER_PHOTO");
        public final static Property HxId = new Property(4, String.class, "hxId", false, "HX_ID");
    }


    public UserBaseBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UserBaseBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the DDL becomes CREATE TABLE IF NOT EXISTS, so repeated calls on
        // an existing database do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BASE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"USER_PHOTO\" TEXT," + // 3: userPhoto
                "\"HX_ID\" TEXT);"); // 4: hxId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BASE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBaseBean entity) {
        // Clearing is required because the statement is reused. Without it, a null field would
        // keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The Integer userId is auto-unboxed and widened to long for bindLong at index 2. A null
        // userId is skipped and stored as NULL.
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        // The three strings bind at indexes 3, 4 and 5, one above their Property ordinals 2, 3 and
        // 4.
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String userPhoto = entity.getUserPhoto();
        if (userPhoto != null) {
            stmt.bindString(4, userPhoto);
        }
 
        String hxId = entity.getHxId();
        if (hxId != null) {
            stmt.bindString(5, hxId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBaseBean entity) {
        // Mirrors the DatabaseStatement overload for the Android SQLiteStatement path; both
        // overloads must stay identical in indexes and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String userPhoto = entity.getUserPhoto();
        if (userPhoto != null) {
            stmt.bindString(4, userPhoto);
        }
 
        String hxId = entity.getHxId();
        if (hxId != null) {
            stmt.bindString(5, hxId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from offset + 0, where offset is this entity's first column in the cursor;
        // NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserBaseBean readEntity(Cursor cursor, int offset) {
        // For example, with offset 0 and a row (7, NULL, "a", NULL, "h1"), this builds id 7,
        // userId null, userName "a", userPhoto null and hxId "h1".
        UserBaseBean entity = new UserBaseBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userPhoto
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // hxId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserBaseBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // getInt matches the Integer field type; a NULL USER_ID is mapped to null rather than 0.
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserPhoto(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHxId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserBaseBean entity, long rowId) {
        // Writing rowId into the entity is what makes a later update or delete by key hit the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserBaseBean entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBaseBean entity) {
        // This dereferences entity, so it requires a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets entities of this type be updated in place, not only inserted and deleted.
        return true;
    }
    
}
