/*
 * Holds a staff member's profile summary and day calendar, with Gson @SerializedName mapping
 * snake_case JSON keys to camelCase fields. Getters and setters pass values through unchanged, and
 * toString prints every field.
 */
package es.dorlavex.bean.scenic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaffCalendarBean {

    /**
     * user_name : string
     * user_photo : string
     * user_description : string
     * appraise : 0.0
     * consum : 0
     * calendar_list : [{"date":"string","state":"string","holiday_name":"string","is_enabled":0,"price":0}]
     */

    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_photo")
    private String userPhoto;
    @SerializedName("user_description")
    private String userDescription;
    /**
     * appraise and consum use wrapper types, so a missing key leaves them null. Unboxing then, as
     * in double a = getAppraise(), throws NullPointerException.
     */
    @SerializedName("appraise")
    private Double appraise;
    @SerializedName("consum")
    private Integer consum;
    /**
     * CalendarListDTO is neither nested nor imported, so it is a type from this package.
     */
    @SerializedName("calendar_list")
    private List<CalendarListDTO> calendarList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public Double getAppraise() {
        return appraise;
    }

    public void setAppraise(Double appraise) {
        this.appraise = appraise;
    }

    public Integer getConsum() {
        return consum;
    }

    public void setConsum(Integer consum) {
        this.consum = consum;
    }

    public List<CalendarListDTO> getCalendarList() {
        return calendarList;
    }

    public void setCalendarList(List<CalendarListDTO> calendarList) {
        this.calendarList = calendarList;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null field prints as null. With userName
        // "abc" and userPhoto unset, the output begins StaffCalendarBean{userName='abc',
        // userPhoto='null', which looks the same as the string "null". calendarList is printed by
        // the list's own toString, which calls each element's toString.
        return "StaffCalendarBean{" +
                "userName='" + userName + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", userDescription='" + userDescription + '\'' +
                ", appraise=" + appraise +
                ", consum=" + consum +
                ", calendarList=" + calendarList +
                '}';
    }
}
