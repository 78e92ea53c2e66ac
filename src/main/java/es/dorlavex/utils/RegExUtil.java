/*
 * Validates user input against fixed regular expressions and compares two yyyy-MM-dd dates. Every
 * public check hands its pattern to matches, which returns false for null and otherwise requires
 * the whole string to match. getTimeCompareSize parses both days with a fresh SimpleDateFormat on
 * each call and turns their order into a numeric code.
 */
package es.dorlavex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 类描述：正则校验相关的工具类
 */
public class RegExUtil {

    /** 11位数字 */
    private static final String MOBILE_NUM = "^\\d{11}$";
    /** 大陆手机号：1开头，第二位3~9 */
    private static final String PHONE = "^1[3-9]\\d{9}$";
    private static final String EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
    /** 姓名/用户名：汉字、字母、数字、下划线或·，1~20个 */
    private static final String USER_NAME = "^[\\u4e00-\\u9fa5A-Za-z0-9_·]{1,20}$";
    /** 18位身份证号 */
    private static final String ID_CARD = "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$";
    /** 导游证号，例如 D-1234-567890 */
    private static final String GUIDE_NUM = "^[A-Za-z]-\\d{4}-\\d{6}$";
    /** 颜色值 #RRGGBB 或 #AARRGGBB */
    private static final String COLOR = "^#([0-9A-Fa-f]{6}|[0-9A-Fa-f]{8})$";

    /**
     * Accepts any eleven digits and does not check the leading digits; checkPhone is the stricter
     * form.
     */
    public static boolean isMobileNum(String mobile) {
        return matches(MOBILE_NUM, mobile);
    }

    public static boolean checkPhone(String phone) {
        return matches(PHONE, phone);
    }

    public static boolean isEmail(String email) {
        return matches(EMAIL, email);
    }

    public static boolean checkUserName(String name) {
        return matches(USER_NAME, name);
    }

    public static boolean checkIdCard(String idCard) {
        return matches(ID_CARD, idCard);
    }

    public static boolean guideCheck(String guideNum) {
        return matches(GUIDE_NUM, guideNum);
    }

    public static boolean checkColorValue(String color) {
        return matches(COLOR, color);
    }

    /**
     * 比较两个日期(yyyy-MM-dd)，endTime 为空时取今天
     *
     * @return 1:结束时间早于开始时间 2:相同 3:结束时间晚于开始时间 0:日期格式错误
     */
    public static int getTimeCompareSize(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date start = format.parse(startTime);
            // A null or empty end means today. Formatting today and parsing it again drops the
            // time of day, so a start date of today compares equal (2) rather than earlier.
            Date end = (endTime == null || endTime.isEmpty()) ? format.parse(format.format(new Date())) : format.parse(endTime);
            if (end.before(start)) {
                return 1;
            } else if (end.equals(start)) {
                return 2;
            } else {
                return 3;
            }
        } catch (ParseException e) {
            return 0;
        }
    }

    private static boolean matches(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }
}
