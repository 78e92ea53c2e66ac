/*
 * Generic response envelope with a status code, error message, success flag and typed data.
 * BaseObserver reads it to choose between onSuccess and onFailure.
 */
package es.dorlavex.base;

public class BaseResponse<T> {

    private String code; //接口返回码
    private String msg; //错误信息
    /**接口是否调用成功true是成功 false是失败*/
    private boolean succ;
    /**接口返回的信息*/
    private T data;

    @Override
    public String toString() {
        return "BaseRespond{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ='" + succ + '\'' +
                ", data=" + data +
                "'}";
    }

    /**
     * The accessor names differ from the fields: getRes_code/setRes_code use code, and
     * getErr_msg/setErr_msg use msg.
     */
    public String getRes_code() {
        return code;
    }

    public void setRes_code(String code) {
        this.code = code;
    }

    public String getErr_msg() {
        return msg;
    }

    public void setErr_msg(String msg) {
        this.msg = msg;
    }

    public boolean getSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
