/*
 * Stores and looks up user records in the local database through the DAO session held by MyApp,
 * keyed by HxId. createOrUpdate looks a record up by HxId first, then inserts it or overwrites the
 * existing row with that row's id. Every method catches its own exceptions, returning null or
 * false instead of throwing.
 */
package es.dorlavex.utils.chat;

import es.dorlavex.bean.user.UserBaseBean;
import es.dorlavex.bean.user.UserBaseBeanDao;
import es.dorlavex.core.MyApp;

import java.util.List;

public class UserInfoCacheSvc {
    private static final String TAG = "UserInfoCacheSvc";

    public static List<UserBaseBean> getAllList() {
        try {
            UserBaseBeanDao userBaseBeanDao = MyApp.getmDaoSession().getUserBaseBeanDao();
            List<UserBaseBean> list = userBaseBeanDao.loadAll();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the first row whose HxId equals the argument, or null when none matches or the query
     * fails.
     */
    public static UserBaseBean getByHxId(String hxId) {
        try {
            UserBaseBeanDao userBaseBeanDao = MyApp.getmDaoSession().getUserBaseBeanDao();
            List<UserBaseBean> list = userBaseBeanDao.queryBuilder().where(UserBaseBeanDao.Properties.HxId.eq(hxId)).limit(1).list();
            return list == null || list.size() <= 0 ? null : list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 有则更新，无则插入
     */
    public static boolean createOrUpdate(UserBaseBean userInfoBean) {
        try {
            UserBaseBeanDao userBaseBeanDao = MyApp.getmDaoSession().getUserBaseBeanDao();
            // A failed lookup also returns null here, so that case ends in an insert.
            UserBaseBean temp = UserInfoCacheSvc.getByHxId(userInfoBean.getHxId());
            if (temp == null) {
                userBaseBeanDao.insert(userInfoBean);
            } else {
                // Copying the stored primary key makes update overwrite that row rather than add a
                // duplicate for the same HxId.
                userInfoBean.setId(temp.getId());
                userBaseBeanDao.update(userInfoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The per-item success result is dropped, so one failed item does not stop the rest; a null
     * list throws.
     */
    public static void createOrUpdate(List<UserBaseBean> userInfoBeans) {
        for (UserBaseBean userInfoBean : userInfoBeans) {
            createOrUpdate(userInfoBean);
        }
    }
}
