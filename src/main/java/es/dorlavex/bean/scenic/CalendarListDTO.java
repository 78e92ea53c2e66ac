/*
 * Maps one calendar day through Gson: each @SerializedName ties a snake_case JSON key such as
 * is_enabled or holiday_name to a camelCase field. Price and the enabled flag are boxed Integers,
 * so a key missing from the JSON leaves them null instead of 0. Unboxing them into int without a
 * null check throws NullPointerException.
 */
package es.dorlavex.bean.scenic;

import com.google.gson.annotations.SerializedName;

/**
 * 酒店价格日历返回dto对象
 */
public class CalendarListDTO {

    /**
     * The date is kept as a raw string and never parsed here.
     */
    @SerializedName("date")
    private String date;

    @SerializedName("price")
    private Integer price;

    /**
     * The enabled flag is an Integer, not a Boolean. Whatever int the JSON holds is stored as is.
     */
    @SerializedName("is_enabled")
    private Integer isEnabled;

    @SerializedName("date_state")
    private String dateState;

    @SerializedName("holiday_name")
    private String holidayName;

    /**
     * 获取日期
     * @return 日期
     */
    public String getDate() {
        return date;
    }

    /**
     * 设置日期
     * @param date 要设置的日期
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * 获取日期状态
     * @return 日期状态
     */
    public String getDateState() {
        return dateState;
    }

    /**
     * 设置日期状态
     * @param dateState 要设置的日期状态
     */
    public void setDateState(String dateState) {
        this.dateState = dateState;
    }

    /**
     * 获取假期名称
     * @return 假期名称
     */
    public String getHolidayName() {
        return holidayName;
    }

    /**
     * 设置假期名称
     * @param holidayName 要设置的假期名称
     */
    public void setHolidayName(String holidayName) {
        this.holidayName = holidayName;
    }

    /**
     * 获取是否可用
     * @return 是否可用
     */
    public Integer getIsEnabled() {
        return isEnabled;
    }

    /**
     * 设置是否可用
     * @param isEnabled 要设置的是否可用
     */
    public void setIsEnabled(Integer isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * 获取价格
     * @return 价格
     */
    public Integer getPrice() {
        return price;
    }

    /**
     * 设置价格
     * @param price 要设置的价格
     */
    public void setPrice(Integer price) {
        this.price = price;
    }

    @Override
    public String toString() {
        // Strings are printed inside single quotes and Integers bare, so a day with no price and
        // no date prints price=null and date='null'. Fields appear in the order date, dateState,
        // holidayName, isEnabled, price, not in declaration order.
        return "CalendarListDTO{" +
                "date='" + date + '\'' +
                ", dateState='" + dateState + '\'' +
                ", holidayName='" + holidayName + '\'' +
                ", isEnabled=" + isEnabled +
                ", price=" + price +
                '}';
    }
}
