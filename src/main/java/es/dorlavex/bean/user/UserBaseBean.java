/*
 * Serializable user entity with a nullable database id, user id, name, photo and hxId.
 * UserBaseBeanDao maps it to a table and PersonInfoBean extends it. When reading a row, the DAO
 * uses the five-argument constructor.
 */
package es.dorlavex.bean.user;

import java.io.Serializable;

/**
 * 用户基本信息：登录用户（Gson 存于 sp.userInfo）与环信聊天用户缓存（UserBaseBeanDao，按 hxId 查找）；
 * 构造参数顺序与该 DAO 的列顺序一致
 */
public class UserBaseBean implements Serializable {

    /**
     * A null id marks an unsaved entity; the DAO's hasKey tests it, and updateKeyAfterInsert sets
     * it after insert.
     */
    private Long id;
    /**
     * Integer so the USER_ID column can hold NULL. The DAO binds it with bindLong, widening the
     * int to long.
     */
    private Integer userId;//用户id
    private String userName;//昵称
    private String userPhoto;//头像
    private String hxId;//环信id

    public UserBaseBean(Long id, Integer userId, String userName, String userPhoto, String hxId) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.hxId = hxId;
    }

    /**
     * The no-argument constructor leaves every field null and is what subclasses such as
     * PersonInfoBean rely on implicitly.
     */
    public UserBaseBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return this.userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getHxId() {
        return this.hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    @Override
    public String toString() {
        // Includes all five fields, printing null ones as "null"; the three strings are wrapped in
        // single quotes.
        return "UserBaseBean{" +
                "id=" + id +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", hxId='" + hxId + '\'' +
                '}';
    }
}
