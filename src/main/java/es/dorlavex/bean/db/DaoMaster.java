/*
 * Ties the greenDAO schema together for three DAOs: DraftVideoBeanDao, LocalSearchBeanDao and
 * UserBaseBeanDao. createAllTables and dropAllTables run each DAO's table statement in the same
 * order. The constructor registers the same three classes into daoConfigMap, and newSession hands
 * that map to DaoSession, which looks each class up again. OpenHelper creates the tables for a new
 * database, and DevOpenHelper rebuilds them on a version change. Adding an entity means updating
 * both static methods, this constructor and DaoSession, or the session lookup fails.
 */
package es.dorlavex.bean.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import es.dorlavex.bean.postvideo.DraftVideoBeanDao;
import es.dorlavex.bean.search.LocalSearchBeanDao;
import es.dorlavex.bean.user.UserBaseBeanDao;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper receives this value; raising it makes Android call onUpgrade for databases
     * stored with a lower version, and in DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is passed straight through; with true, each CREATE TABLE is guarded so
        // running it on a database that already has the table does not fail.
        DraftVideoBeanDao.createTable(db, ifNotExists);
        LocalSearchBeanDao.createTable(db, ifNotExists);
        UserBaseBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DraftVideoBeanDao.dropTable(db, ifExists);
        LocalSearchBeanDao.dropTable(db, ifExists);
        UserBaseBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds one DaoConfig per class in daoConfigMap. DaoSession clones these by
        // class key, so a DAO missing here makes that lookup return null.
        registerDaoClass(DraftVideoBeanDao.class);
        registerDaoClass(LocalSearchBeanDao.class);
        registerDaoClass(UserBaseBeanDao.class);
    }

    public DaoSession newSession() {
        // The no-argument form uses a session identity scope: within one DaoSession, loading the
        // same key again yields the same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // SCHEMA_VERSION is the version Android compares with the stored one; a higher value
            // triggers onUpgrade on existing databases.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Unguarded CREATE TABLE statements work here because onCreate runs on a newly created
            // database, or, in DevOpenHelper, right after every table has been dropped.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true guards each DROP, so a table absent from the old schema does not abort the
            // upgrade. onCreate then rebuilds the tables empty, so every stored row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
