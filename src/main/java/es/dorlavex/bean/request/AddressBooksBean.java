/*
 * Contact entry fixed at construction and written as JSON with keys name and mobile. It has no
 * getters, so it is only serialized.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 通讯录联系人（users/get_matched_friends 的 address_books 项），由 ContactUtils 读取手机通讯录生成
 */
public class AddressBooksBean {

    @SerializedName("name")
    private String name;//联系人姓名
    @SerializedName("mobile")
    private String mobile;//手机号

    public AddressBooksBean(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }
}
