/*
 * Mutable profile record with one getter and setter pair per field, so a single instance can be
 * filled from the profile response, changed field by field and submitted whole.
 */
package es.dorlavex.bean.user;

/**
 * 个人资料（users/get_user_info 返回，users/post_user_info 提交）
 */
public class UserInfoBean {

    /**
     * Primitive id, so it reads as 0 until a value is set.
     */
    private int userId;
    private String userName;//昵称
    private String userPhoto;//头像
    /**
     * Gender is a plain int and also reads as 0 when unset; its codes are not checked here.
     */
    private int userGender;//性别
    private String birthday;//生日
    private String address;//地区
    private String signature;//个人简介
    /**
     * Phone number kept as text, so leading zeros and a plus sign survive.
     */
    private String userTed;//手机号

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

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

    public int getUserGender() {
        return userGender;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserTed() {
        return userTed;
    }

    public void setUserTed(String userTed) {
        this.userTed = userTed;
    }
}
