/*
 * Maps LocalSearchBean to the LOCAL_SEARCH_BEAN SQLite table for greenDAO. createTable and
 * dropTable run the DDL; bindValues copies entity fields into statement parameters for insert and
 * update; readKey and readEntity turn cursor rows back into entities; updateKeyAfterInsert writes
 * the generated row id back. Four orderings must stay aligned: the Properties ordinals 0 to 2, the
 * CREATE TABLE column order, the bind indexes 1 to 3 and the cursor offsets +0 to +2. Adding or
 * moving a column therefore means changing all four together.
 */
package es.dorlavex.bean.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import es.dorlavex.bean.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_SEARCH_BEAN".
*/
public class LocalSearchBeanDao extends AbstractDao<LocalSearchBean, Long> {

    public static final String TABLENAME = "LOCAL_SEARCH_BEAN";

    /**
     * Properties of entity LocalSearchBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, entity field name, primary-key flag and
         * column name; only Id is the key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
    }


    public LocalSearchBeanDao(DaoConfig config) {
        super(config);
    }
    
    public LocalSearchBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it against
        // a database that already has the table does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_SEARCH_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"DATE\" TEXT);"); // 2: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_SEARCH_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalSearchBean entity) {
        // The statement object is reused across entities. Clearing first stops a null field from
        // silently keeping the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the Property ordinal: id 1, content 2, date 3. A
        // null field is left unbound and is stored as NULL; a null id lets AUTOINCREMENT choose
        // the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalSearchBean entity) {
        // Same bindings as the DatabaseStatement overload, used on the Android SQLiteStatement
        // path; both overloads must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key sits at offset + 0.
        // A NULL column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalSearchBean readEntity(Cursor cursor, int offset) {
        // Values are read in constructor order id, content, date. Example: with offset 3, content
        // comes from cursor column 4, and a NULL there gives content null.
        LocalSearchBean entity = new LocalSearchBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocalSearchBean entity, int offset) {
        // Refills an existing instance in place instead of allocating one, using the same offsets
        // as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LocalSearchBean entity, long rowId) {
        // rowId is the _id SQLite assigned on insert. Storing it on the entity lets later update
        // or delete calls locate that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LocalSearchBean entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalSearchBean entity) {
        // Unlike getKey, this dereferences entity directly, so a null argument throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows rows of this entity to be updated, not only inserted and deleted.
        return true;
    }
    
}
