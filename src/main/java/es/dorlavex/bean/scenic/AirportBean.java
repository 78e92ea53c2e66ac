/*
 * Holds one flight option as flat values: departure and arrival airport codes, names and
 * terminals, departure date and times, flight and real flight numbers, cabin code, name and
 * booking parameter, and fare and sale prices for adults, children and babies. A selection flag
 * sits alongside the flight data. Every field has a plain getter and setter with no validation and
 * no value derived from another. Dates, times and duration stay strings, prices are ints and the
 * discount is a double.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;

public class AirportBean implements Serializable{

    /**
     * Codes, dates and times are unparsed strings. Any ordering or comparison of them is a string
     * comparison unless the caller converts them first.
     */
    private String fromairportcode;       //出发机场代号
    private String cabincode;   //舱位
    private String flightno;  //航班号
    private String realflightno; //真实航班号（真实承运方航班号）
    private String fromdate;   //出发日期
    private String fromdatetime; //起飞时间
    private String todatetime; //降落时间
    private String fromairportname; //机场名
    private String fromterminal; //机场航站楼
    private String toairportname;  //到达机场
    private String toterminal; //到达机场航站楼
    private String airlinecompany; //航空公司
    /**
     * Prices are whole ints, so fractional currency units cannot be held. Each passenger type has
     * a separate fare price and sale price, and nothing here computes one from the other.
     */
    private int adultfareprice;  //成人票价
    private int adultsaleprice;  //成人售价
    private int childfareprice;  //儿童票价
    private int childsaleprice;  //儿童售价
    private int babyfareprice;   //婴儿票价
    private int babysaleprice;   //婴儿售价
    /**
     * The booking parameter is stored and returned unchanged. Nothing in this class reads or
     * alters its contents.
     */
    private String cabinbookpara;  //订票参数
    /**
     * journey is an int with no range check here.
     */
    private int journey;      //行程
    private String flyduration; //飞行时长
    private String cabinname;
    /**
     * discount is independent of the int prices. Changing it does not recompute any price, and
     * changing a price does not update it.
     */
    private double discount;
    private boolean isshareflight;
    private String toairportcode;

    /**
     * isSelect is selection state, not flight data. Its accessors are isSelect() and
     * setSelect(boolean), which under JavaBeans naming expose a property called "select".
     */
    private boolean isSelect;//是否被选中

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getJourney() {
        return journey;
    }

    public void setJourney(int journey) {
        this.journey = journey;
    }

    public String getFromairportcode() {
        return fromairportcode;
    }

    public void setFromairportcode(String fromairportcode) {
        this.fromairportcode = fromairportcode;
    }

    public String getToairportcode() {
        return toairportcode;
    }

    public void setToairportcode(String toairportcode) {
        this.toairportcode = toairportcode;
    }

    public String getCabincode() {
        return cabincode;
    }

    public void setCabincode(String cabincode) {
        this.cabincode = cabincode;
    }

    public String getFromdate() {
        return fromdate;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public String getFromdatetime() {
        return fromdatetime;
    }

    public void setFromdatetime(String fromdatetime) {
        this.fromdatetime = fromdatetime;
    }

    public String getTodatetime() {
        return todatetime;
    }

    public void setTodatetime(String todatetime) {
        this.todatetime = todatetime;
    }

    public String getFromairportname() {
        return fromairportname;
    }

    public void setFromairportname(String fromairportname) {
        this.fromairportname = fromairportname;
    }

    public String getFromterminal() {
        return fromterminal;
    }

    public void setFromterminal(String fromterminal) {
        this.fromterminal = fromterminal;
    }

    public String getToairportname() {
        return toairportname;
    }

    public void setToairportname(String toairportname) {
        this.toairportname = toairportname;
    }

    public String getToterminal() {
        return toterminal;
    }

    public void setToterminal(String toterminal) {
        this.toterminal = toterminal;
    }

    public String getAirlinecompany() {
        return airlinecompany;
    }

    public void setAirlinecompany(String airlinecompany) {
        this.airlinecompany = airlinecompany;
    }

    public String getFlightno() {
        return flightno;
    }

    public void setFlightno(String flightno) {
        this.flightno = flightno;
    }

    /**
     * Returns the shared-flight flag as set. Nothing in this class ties it to any difference
     * between flightno and realflightno.
     */
    public boolean isIsshareflight() {
        return isshareflight;
    }

    public void setIsshareflight(boolean isshareflight) {
        this.isshareflight = isshareflight;
    }

    public String getRealflightno() {
        return realflightno;
    }

    public void setRealflightno(String realflightno) {
        this.realflightno = realflightno;
    }

    public String getFlyduration() {
        return flyduration;
    }

    public void setFlyduration(String flyduration) {
        this.flyduration = flyduration;
    }

    public String getCabinname() {
        return cabinname;
    }

    public void setCabinname(String cabinname) {
        this.cabinname = cabinname;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getAdultfareprice() {
        return adultfareprice;
    }

    public void setAdultfareprice(int adultfareprice) {
        this.adultfareprice = adultfareprice;
    }

    public int getAdultsaleprice() {
        return adultsaleprice;
    }

    public void setAdultsaleprice(int adultsaleprice) {
        this.adultsaleprice = adultsaleprice;
    }

    public int getChildfareprice() {
        return childfareprice;
    }

    public void setChildfareprice(int childfareprice) {
        this.childfareprice = childfareprice;
    }

    public int getChildsaleprice() {
        return childsaleprice;
    }

    public void setChildsaleprice(int childsaleprice) {
        this.childsaleprice = childsaleprice;
    }

    public int getBabyfareprice() {
        return babyfareprice;
    }

    public void setBabyfareprice(int babyfareprice) {
        this.babyfareprice = babyfareprice;
    }

    public int getBabysaleprice() {
        return babysaleprice;
    }

    public void setBabysaleprice(int babysaleprice) {
        this.babysaleprice = babysaleprice;
    }

    public String getCabinbookpara() {
        return cabinbookpara;
    }

    public void setCabinbookpara(String cabinbookpara) {
        this.cabinbookpara = cabinbookpara;
    }
}
