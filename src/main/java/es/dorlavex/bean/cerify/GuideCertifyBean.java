/*
 * Carries a guide's certification record: avatar, names, star level, certificate number, level,
 * category, languages, company, validity range, and a validation code with its message. It
 * implements Serializable and has only plain accessors, so each field is set on its own.
 */
package es.dorlavex.bean.cerify;

import java.io.Serializable;

public class GuideCertifyBean implements Serializable {
    /** 导游头像 */
    private String pic_avatar;

    /** 导游名称 */
    private String user_name;

    /** 导游拼音名称 */
    private String pinyin_name;
    /** 导游星级 */
    private int star_level;

    /** 导游证书编号 */
    private String guide_number;
    /** 导游级别 */
    private String level;
    /** 导游类别 */
    private String leader_type_name;

    /** 语言 */
    private String languages;
    /** 公司 */
    private String company;

    /** 有效期开始时间 */
    private String expiry_date_s;

    /** 有效期结束时间 */
    private String expiry_date_e;
    /** 验证状态代码 */
    private int vaild_code;
    /** 状态消息 */
    private String vaild_msg;

    /**
     * The pinyin name is a separate string from user_name; setting one never updates the other.
     */
    public String getPinyin_name() {
        return pinyin_name;
    }

    public void setPinyin_name(String pinyin_name) {
        this.pinyin_name = pinyin_name;
    }

    public String getPic_avatar() {
        return pic_avatar;
    }

    public void setPic_avatar(String pic_avatar) {
        this.pic_avatar = pic_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Star level is an unbounded int, so any value, including zero or a negative number, is stored
     * as given.
     */
    public int getStar_level() {
        return star_level;
    }

    public void setStar_level(int star_level) {
        this.star_level = star_level;
    }

    public String getGuide_number() {
        return guide_number;
    }

    public void setGuide_number(String guide_number) {
        this.guide_number = guide_number;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLeader_type_name() {
        return leader_type_name;
    }

    public void setLeader_type_name(String leader_type_name) {
        this.leader_type_name = leader_type_name;
    }

    /**
     * All languages sit in one string. Any separator or list format inside it is left to whoever
     * sets it.
     */
    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Validity start and end are plain strings. No method parses them or checks that the start
     * comes before the end.
     */
    public String getExpiry_date_s() {
        return expiry_date_s;
    }

    public void setExpiry_date_s(String expiry_date_s) {
        this.expiry_date_s = expiry_date_s;
    }

    public String getExpiry_date_e() {
        return expiry_date_e;
    }

    public void setExpiry_date_e(String expiry_date_e) {
        this.expiry_date_e = expiry_date_e;
    }

    /**
     * vaild_code is the numeric result and vaild_msg is its text. They are set separately, so a
     * reader of one should not assume the other matches it.
     */
    public int getVaild_code() {
        return vaild_code;
    }

    public void setVaild_code(int vaild_code) {
        this.vaild_code = vaild_code;
    }

    public String getVaild_msg() {
        return vaild_msg;
    }

    public void setVaild_msg(String vaild_msg) {
        this.vaild_msg = vaild_msg;
    }
}
