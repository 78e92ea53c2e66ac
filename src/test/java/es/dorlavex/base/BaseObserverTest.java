package es.dorlavex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The envelope rule every request rests on: succ true and code "0" is success, anything else a failure. */
public class BaseObserverTest {

    private String data, failCode, failMsg;

    private final BaseObserver<String> observer = new BaseObserver<String>() {
        @Override
        public void onSuccess(String d) {
            data = d;
        }

        @Override
        public void onFailure(Throwable e, String msg) {
            failCode = e.getMessage();
            failMsg = msg;
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    private static BaseResponse<String> response(boolean succ, String code, String msg, String data) {
        BaseResponse<String> r = new BaseResponse<>();
        r.setSucc(succ);
        r.setRes_code(code);
        r.setErr_msg(msg);
        r.setData(data);
        return r;
    }

    @Test
    public void succAndCodeZeroReachOnSuccessWithTheData() {
        observer.onNext(response(true, "0", "", "payload"));
        assertEquals("payload", data);
        assertNull(failCode);
    }

    @Test
    public void otherCodeOrSuccFalseReachOnFailureWithCodeAndServerMsg() {
        observer.onNext(response(true, "20012", "未注册", "payload"));
        assertEquals("20012", failCode);
        assertEquals("未注册", failMsg);
        assertNull(data);

        observer.onNext(response(false, "0", "失败", null));
        assertEquals("0", failCode);
        assertEquals("失败", failMsg);
        assertNull(data);
    }
}
