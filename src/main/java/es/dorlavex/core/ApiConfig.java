package es.dorlavex.core;

/**
 * 接口配置：接口根地址、H5根地址及全局接口状态
 * 根地址是一个设置：运行时用 Java 系统属性 dorlavex.api / dorlavex.web 指向本机服务，未设置时用下面的本机默认值
 */
public class ApiConfig {

    /** 接口根地址（必须以 / 结尾） */
    public static String BaseUrl = setting("dorlavex.api", "http://localhost:8080/");
    /** H5 根地址（不以 / 结尾） */
    public static String WebUrl = setting("dorlavex.web", BaseUrl + "h5");
    /** 七牛上传地址（主机[:端口]） */
    public static String QiniuUpHost = setting("dorlavex.qiniu", "localhost:8080");
    /** 微信开放平台接口地址（代替 ApiUrl 中写死的 https://api.weixin.qq.com/） */
    public static String WxApiUrl = setting("dorlavex.wx", "https://api.weixin.qq.com/");
    /** 接口签名参数，见 ReqParams.initReqMap */
    public static String APP_KEY = setting("dorlavex.appKey", "");
    public static String APP_SECRET = setting("dorlavex.appSecret", "");

    /** 加入平台的条件说明和承诺 */
    public static final String GUIDE_JOIN_CONDITIONS = WebUrl + "/join_conditions";

    /** 提交资料后服务器返回的会员id */
    public static int MEMBER_ID;
    /** 地点信息改变 需要刷新 */
    public static boolean isNeedUpdatePlaceInfo = false;

    /**
     * Runs once per field during class initialisation, so properties set after ApiConfig loads are
     * ignored. An unset or empty property falls back to def.
     */
    private static String setting(String key, String def) {
        String value = System.getProperty(key);
        return value == null || value.isEmpty() ? def : value;
    }
}
