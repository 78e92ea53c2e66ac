/*
 * Holds one form entry as a title and two String values; Gson's @SerializedName maps the JSON keys
 * form_title, form_value1 and form_value2 onto the camelCase fields, and any absent key leaves its
 * field null.
 */
package es.dorlavex.bean.hotel;

import com.google.gson.annotations.SerializedName;

public class HotelConfirmOrderRoomFormBean {
    @SerializedName("form_title")
    private String formTitle;
    @SerializedName("form_value1")
    private String formValue1;
    @SerializedName("form_value2")
    private String formValue2;

    public String getFormTitle() {
        return formTitle;
    }

    public void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
    }

    public String getFormValue1() {
        return formValue1;
    }

    public void setFormValue1(String formValue1) {
        this.formValue1 = formValue1;
    }

    public String getFormValue2() {
        return formValue2;
    }

    public void setFormValue2(String formValue2) {
        this.formValue2 = formValue2;
    }
}
