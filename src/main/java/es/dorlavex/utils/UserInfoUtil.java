/*
 * Keeps the signed-in user as a static cached UserBaseBean backed by JSON in the sp.userData
 * preferences, with the user token stored beside it under its own key. getUserInfo fills the cache
 * lazily from preferences, saveUserInfo and updateByMinePage write both the cache and the JSON,
 * setUserInfo changes only the cache, and clearUserInfo removes both stored keys and empties the
 * cache.
 */
package es.dorlavex.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dorlavex.bean.user.UserBaseBean;

public class UserInfoUtil {
    public static UserBaseBean getUserInfo(){
        // Only parses when the cache is empty; when nothing is stored Gson yields null, so the
        // next call tries again.
        try {
            if(userBean==null){
                Gson gson=new Gson();
                String userInfoJson=SharedPreferencesUtils.getString("sp.userData","sp.userInfo");
                userBean=gson.fromJson(userInfoJson,new TypeToken<UserBaseBean>() {}.getType());
            }
        }  catch (Exception e) {
            // Malformed JSON leaves the cache null, so each call retries the parse.
            e.printStackTrace();
            userBean=null;
        }
        return userBean;
    }

    private static UserBaseBean userBean;
    public static void saveUserInfo(UserBaseBean userBaseBean,String userToken){
        // A null bean leaves the existing user untouched and an empty or null token leaves the
        // stored token in place, so either part can be saved alone.
        if(userBaseBean!=null){
            userBean=userBaseBean;
            Gson gson=new Gson();
            String userInfoJson=gson.toJson(userBaseBean);
            SharedPreferencesUtils.putDataString("sp.userData","sp.userInfo",userInfoJson);
        }
        if(!TextUtils.isEmpty(userToken))
            SharedPreferencesUtils.putDataString("sp.userData","sp.userToken",userToken);
    }

    public static int getUserId(){
       // Returns 0 when no user is cached or stored.
       return getUserInfo()==null?0:getUserInfo().getUserId();
    }

    public static void setUserInfo(UserBaseBean userInfo){
        // Changes only the in-memory copy; nothing is written to preferences.
        userBean = userInfo;
    }

    public static void updateByMinePage(int id, String userName, String userPhoto) {
        // Does nothing unless a user is cached and its id matches the given one.
        if(userBean==null)return;
        if(userBean.getUserId()==id){
            boolean isChange=false;
            // Comparison ignores case, so a name or photo differing only in letter case is neither
            // changed nor saved.
            if(!userBean.getUserName().equalsIgnoreCase(userName)){
                userBean.setUserName(userName);
                isChange=true;
            }
            if(!userBean.getUserPhoto().equalsIgnoreCase(userPhoto)){
                userBean.setUserPhoto(userPhoto);
                isChange=true;
            }
            // JSON is rewritten only when a field changed.
            if(isChange){
                Gson gson=new Gson();
                String userInfoJson=gson.toJson(userBean);
                SharedPreferencesUtils.putDataString("sp.userData","sp.userInfo",userInfoJson);
            }
        }
    }

    public static void clearUserInfo(){
        SharedPreferencesUtils.removeData("sp.userData","sp.userInfo");
        SharedPreferencesUtils.removeData("sp.userData", "sp.userToken");
        userBean=null;
    }
}
