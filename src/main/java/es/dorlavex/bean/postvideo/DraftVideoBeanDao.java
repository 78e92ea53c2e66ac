/*
 * greenDAO data access object mapping DraftVideoBean to the DRAFT_VIDEO_BEAN table. The Properties
 * ordinals, the column order in createTable, the bind indexes (ordinal plus one) and the cursor
 * offsets (offset plus ordinal) all follow the same six-column order, so any column change must be
 * made in all four places. AbstractDao calls bindValues when inserting or updating, readEntity
 * when loading rows, and updateKeyAfterInsert to copy the new row id back into the bean.
 */
package es.dorlavex.bean.postvideo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import es.dorlavex.bean.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRAFT_VIDEO_BEAN".
*/
public class DraftVideoBeanDao extends AbstractDao<DraftVideoBean, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DRAFT_VIDEO_BEAN";

    /**
     * Properties of entity DraftVideoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and the last is the SQL column name; Id is the
         * primary key property and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property LocalVideoPath = new Property(2, String.class, "localVideoPath", false, "LOCAL_VIDEO_PATH");
        public final static Property MusicID = new Property(3, int.class, "musicID", false, "MUSIC_ID");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property TempCoverPath = new Property(5, String.class, "tempCoverPath", false, "TEMP_COVER_PATH");
    }


    /**
     * Constructor without a session, for use outside a DaoSession.
     */
    public DraftVideoBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-bound constructor that links the DAO to the shared DaoSession.
     */
    public DraftVideoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID and MUSIC_ID are NOT NULL because they map to int fields that can never be null;
        // the TEXT columns accept NULL to match nullable String fields.
        db.execSQL("CREATE TABLE " + constraint + "\"DRAFT_VIDEO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"LOCAL_VIDEO_PATH\" TEXT," + // 2: localVideoPath
                "\"MUSIC_ID\" INTEGER NOT NULL ," + // 3: musicID
                "\"DATE\" TEXT," + // 4: date
                "\"TEMP_COVER_PATH\" TEXT);"); // 5: tempCoverPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFT_VIDEO_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings comes first because AbstractDao reuses compiled statements; without it a null
     * field would keep the previous entity's value instead of becoming NULL. Bind indexes are
     * 1-based, so column ordinal 0 binds at 1, ordinal 5 at 6.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DraftVideoBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so it inserts as NULL and SQLite picks a new row id for the
        // INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
 
        String localVideoPath = entity.getLocalVideoPath();
        if (localVideoPath != null) {
            stmt.bindString(3, localVideoPath);
        }
        stmt.bindLong(4, entity.getMusicID());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
 
        String tempCoverPath = entity.getTempCoverPath();
        if (tempCoverPath != null) {
            stmt.bindString(6, tempCoverPath);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for the platform SQLiteStatement; the two
     * must stay identical or inserts would differ depending on which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DraftVideoBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
 
        String localVideoPath = entity.getLocalVideoPath();
        if (localVideoPath != null) {
            stmt.bindString(3, localVideoPath);
        }
        stmt.bindLong(4, entity.getMusicID());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
 
        String tempCoverPath = entity.getTempCoverPath();
        if (tempCoverPath != null) {
            stmt.bindString(6, tempCoverPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the cursor offset; a NULL column returns null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DraftVideoBean readEntity(Cursor cursor, int offset) {
        // The offset lets this read a row embedded in a wider query; for offset 3, id is read from
        // column 3 and tempCoverPath from column 8. The int columns are read without an isNull
        // check, relying on their NOT NULL constraint.
        DraftVideoBean entity = new DraftVideoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localVideoPath
            cursor.getInt(offset + 3), // musicID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // tempCoverPath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DraftVideoBean entity, int offset) {
        // Refreshes an existing entity in place, in the same column order as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setLocalVideoPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMusicID(cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTempCoverPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DraftVideoBean entity, long rowId) {
        // Copies the id SQLite assigned into the bean, so later updates and deletes find the row;
        // inserting a bean with a null id that gets row 7 leaves getId() at 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DraftVideoBean entity) {
        // Tolerates a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DraftVideoBean entity) {
        // Unlike getKey, this dereferences the entity, so it requires a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows readEntity to refresh existing objects and update calls to run on this entity
        // type.
        return true;
    }
    
}
