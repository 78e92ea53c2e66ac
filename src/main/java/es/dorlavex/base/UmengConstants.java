/*
 * Static string constants for the Umeng key, channel and push secret, plus the MI and OPPO push
 * credentials. As static final literals they are inlined into any code that reads them.
 */
package es.dorlavex.base;

/**
 * @Description: 友盟的appkey和channel 变量
 */

public class UmengConstants {

    public final static String APP_KEY = "YOUR_UMENG_APP_KEY";//uMeng的appkey
    public final static String CHANNEL = "Tourism";//uMeng渠道来源
    public final static String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";   //推送需要用到的密匙

    public final static String MI_ID = "YOUR_MI_APP_ID";      //小米推送
    public final static String MI_KEY = "YOUR_MI_APP_KEY";


    public final static String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";        //OPPO_SECRET
    public final static String OPPO_KEY = "YOUR_OPPO_APP_KEY";     //OPPO_KEY

}
