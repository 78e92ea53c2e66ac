/*
 * Builds one greenDAO session over the shared database. For each of the three entity DAOs it
 * copies the master's DaoConfig, gives the copy an identity scope of the requested type, builds
 * the DAO on that copy and registers it under its entity class. The getters then hand out these
 * same DAO instances for the life of the session. Entity caches therefore live per session and are
 * not shared between sessions.
 */
package es.dorlavex.bean.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import es.dorlavex.bean.postvideo.DraftVideoBean;
import es.dorlavex.bean.postvideo.DraftVideoBeanDao;
import es.dorlavex.bean.search.LocalSearchBean;
import es.dorlavex.bean.search.LocalSearchBeanDao;
import es.dorlavex.bean.user.UserBaseBean;
import es.dorlavex.bean.user.UserBaseBeanDao;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig draftVideoBeanDaoConfig;
    private final DaoConfig localSearchBeanDaoConfig;
    private final DaoConfig userBaseBeanDaoConfig;

    private final DraftVideoBeanDao draftVideoBeanDao;
    private final LocalSearchBeanDao localSearchBeanDao;
    private final UserBaseBeanDao userBaseBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone() leaves the master's config untouched, so each session gets its own identity
        // scope. Without it, every session would reinitialize the scope on one shared config
        // object. get returns null for a DAO class not registered in DaoMaster, and clone then
        // throws NullPointerException.
        draftVideoBeanDaoConfig = daoConfigMap.get(DraftVideoBeanDao.class).clone();
        // AbstractDao reads the identity scope from its config when it is constructed, so this
        // must come before the constructor calls below. Otherwise the DAO would start without the
        // chosen scope.
        draftVideoBeanDaoConfig.initIdentityScope(type);

        localSearchBeanDaoConfig = daoConfigMap.get(LocalSearchBeanDao.class).clone();
        localSearchBeanDaoConfig.initIdentityScope(type);

        userBaseBeanDaoConfig = daoConfigMap.get(UserBaseBeanDao.class).clone();
        userBaseBeanDaoConfig.initIdentityScope(type);

        draftVideoBeanDao = new DraftVideoBeanDao(draftVideoBeanDaoConfig, this);
        localSearchBeanDao = new LocalSearchBeanDao(localSearchBeanDaoConfig, this);
        userBaseBeanDao = new UserBaseBeanDao(userBaseBeanDaoConfig, this);

        // registerDao maps each entity class to its DAO, so the session's generic methods that
        // take an entity object can find the right DAO. A class left unregistered would be
        // rejected there.
        registerDao(DraftVideoBean.class, draftVideoBeanDao);
        registerDao(LocalSearchBean.class, localSearchBeanDao);
        registerDao(UserBaseBean.class, userBaseBeanDao);
    }

    /**
     * Each getter returns the instance built in the constructor, so repeated calls share one DAO
     * and its identity cache.
     */
    public DraftVideoBeanDao getDraftVideoBeanDao() {
        return draftVideoBeanDao;
    }

    public LocalSearchBeanDao getLocalSearchBeanDao() {
        return localSearchBeanDao;
    }

    public UserBaseBeanDao getUserBaseBeanDao() {
        return userBaseBeanDao;
    }

}
