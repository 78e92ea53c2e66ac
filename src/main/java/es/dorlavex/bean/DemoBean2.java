/*
 * Carries one member's profile record: ints for the id, state, gender, region, points and four
 * counters; a double for the balance; and strings for the photo, nickname, signature, password,
 * user_ted and two time stamps. Every field has a plain getter and setter with no checks. toString
 * joins all seventeen fields into one brace-wrapped line, placing amount right after user_name
 * rather than in declaration order.
 */
package es.dorlavex.bean;

public class DemoBean2 {
    /**
     * 会员ID
     */
    private int id;
    /**
     * 会员头像
     */
    private String user_photo;
    /**
     * 关注数
     */
    private int followcount;
    /**
     * 会员手机号
     */
    private String user_ted;
    /**
     * 会员呢称
     */
    private String user_name;
    /**
     * 积分
     */
    private int integral;
    /**
     * 会员状态
     */
    private int user_state;
    /**
     * 会员签名
     */
    private String autograph;
    /**
     * 粉丝数
     */
    private int fancount;
    /**
     * 区域ID
     */
    private int region_info_id;
    /**
     * 获赞数
     */
    private int praisedcont;
    /**
     * 会员性别
     */
    private int user_gender;
    /**
     * 会员密码
     */
    private String user_password;
    /**
     * 收藏数
     */
    private int collectioncont;
    /**
     * 资料修改时间
     */
    private String revise_t;
    /**
     * 余额
     */
    private double amount;
    /**
     * 创建时间
     */
    private String create_t;

    @Override
    public String toString() {
        // Concatenation prints the double amount in Java's double form, so 12.5 shows as 12.5 and
        // 10 shows as 10.0. Ints print in decimal and null strings print as null.
        return "{" +
                "id=" + id +
                ", user_photo=" + user_photo +
                ", followcount='" + followcount +
                '\'' + ", user_ted=" + user_ted +
                '\'' + ", user_name=" + user_name +
                '\'' + ", amount=" + amount +
                '\'' + ", integral=" + integral +
                '\'' + ", user_state=" + user_state +
                '\'' + ", autograph=" + autograph +
                '\'' + ", fancount=" + fancount +
                '\'' + ", region_info_id=" + region_info_id +
                '\'' + ", praisedcont=" + praisedcont +
                '\'' + ", user_gender=" + user_gender +
                '\'' + ", user_password=" + user_password +
                '\'' + ", collectioncont=" + collectioncont +
                '\'' + ", revise_t=" + revise_t +
                '\'' + ", create_t=" + create_t +
                '\'' + '}';
    }

    public String getUser_photo() {
        return user_photo;
    }

    /**
     * Creation and revision times are kept as strings in whatever form they were set. Nothing here
     * parses, orders or compares them.
     */
    public String getCreate_t() {
        return create_t;
    }

    /**
     * followcount, fancount, praisedcont, collectioncont and integral are plain ints, each set on
     * its own. No method increments them, and none keeps them non-negative or limits their size.
     */
    public int getFollowcount() {
        return followcount;
    }

    public int getId() {
        return id;
    }

    public String getUser_ted() {
        return user_ted;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getRevise_t() {
        return revise_t;
    }

    /**
     * The balance is stored as a binary double, so arithmetic on it follows floating point: 0.1 +
     * 0.2 yields 0.30000000000000004, not exactly 0.3.
     */
    public double getAmount() {
        return amount;
    }

    public int getIntegral() {
        return integral;
    }

    /**
     * user_state and user_gender are bare int codes with no meaning given here. Any int is
     * accepted, and 0 is both the default and a value a setter could store.
     */
    public int getUser_state() {
        return user_state;
    }

    public String getAutograph() {
        return autograph;
    }

    public int getFancount() {
        return fancount;
    }

    /**
     * The region is held only as an int id. 0 stands both for an unset field and for an explicit
     * 0.
     */
    public int getRegion_info_id() {
        return region_info_id;
    }

    public int getPraisedcont() {
        return praisedcont;
    }

    public int getUser_gender() {
        return user_gender;
    }

    public String getUser_password() {
        return user_password;
    }

    public int getCollectioncont() {
        return collectioncont;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public void setCreate_t(String create_t) {
        this.create_t = create_t;
    }

    public void setFollowcount(int followcount) {
        this.followcount = followcount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser_ted(String user_ted) {
        this.user_ted = user_ted;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setRevise_t(String revise_t) {
        this.revise_t = revise_t;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setUser_state(int user_state) {
        this.user_state = user_state;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public void setFancount(int fancount) {
        this.fancount = fancount;
    }

    public void setRegion_info_id(int region_info_id) {
        this.region_info_id = region_info_id;
    }

    public void setPraisedcont(int praisedcont) {
        this.praisedcont = praisedcont;
    }

    public void setUser_gender(int user_gender) {
        this.user_gender = user_gender;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public void setCollectioncont(int collectioncont) {
        this.collectioncont = collectioncont;
    }
}
