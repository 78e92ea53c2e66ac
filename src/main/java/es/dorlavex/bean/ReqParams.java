/*
 * Keeps one process-wide instance that builds the common request parameters. initReqMap stores the
 * app key and secret. Each refreshParamsMap call rereads the saved user token, stamps the current
 * time and writes into the same HashMap it returns, so all callers share and overwrite one map.
 */
package es.dorlavex.bean;

import es.dorlavex.utils.Md5Util;
import es.dorlavex.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class ReqParams {
    public static final String LOGIN_DATA = "sp.userData";
    public static final String SP_KEY_USER_TOKEN = "sp.userToken";

    private static ReqParams ourInstance;

    private Map<String,Object> parasMap;
    private String authorization,appKey,appSecret,token;
    private ReqParams() {
        parasMap = new HashMap<>();
        authorization = "";
        appKey = "";
        appSecret = "";
        token = "";
    }

    public static ReqParams getInstance() {
        if(null == ourInstance){
            synchronized (ReqParams.class){
                if(null == ourInstance){
                    ourInstance = new ReqParams();
                }
            }
        }
        return ourInstance;
    }

    public Map<String,Object> refreshParamsMap(){
        long currentTime = System.currentTimeMillis();
        // Integer division turns milliseconds into whole seconds and drops the remainder; for
        // example, 12345678999 ms gives 12345678.
        long timestamp = currentTime / 1000L;
        token = SharedPreferencesUtils.getString(LOGIN_DATA, SP_KEY_USER_TOKEN);
        parasMap.put("token",token);
        parasMap.put("appKey",appKey);
        // The secret itself is not put in the map. Md5Util.md5 is applied to the secret followed
        // by the seconds, so secret "s" and 12345678 give the input s12345678. Before initReqMap
        // runs, both key and secret are empty strings.
        parasMap.put("appSecret",Md5Util.md5(appSecret+timestamp));
        parasMap.put("timestamp",timestamp);
        parasMap.put("platform","android");
        return parasMap;
    }

    /**
     * 初始化基本参数
     * */
    public void initReqMap(String appKey,String appSecret){
        this.appKey = appKey;
        this.appSecret = appSecret;
    }
}
