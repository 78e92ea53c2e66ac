/*
 * Runs the real login-code request against a local JDK HttpServer whose reply status and body each
 * test sets, then records what the RequestObserver callback received. answer() sets the reply and
 * calls call(). call() points ApiConfig.BaseUrl at the port, rebuilds the clients, sends the
 * request and pumps the main looper until onSuccess or onFailure runs. The tests cover the
 * envelope rule for success, the failure text for HTTP errors, and connection failures: a refused
 * port, no network and a server that never answers.
 */
package es.dorlavex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import es.dorlavex.AppTest;
import es.dorlavex.api.request.LoginRequest;
import es.dorlavex.bean.SMScodeBean;

/**
 * What a request's observer gets, through LoginRequest's real Retrofit call to a server on 127.0.0.1:
 * the envelope's success rule (BaseObserver) and the failure text RequestObserver maps each error to.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestObserverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Volatile because the server's handler reads these fields on its own thread, while the test
     * thread writes them.
     */
    private volatile int status;
    private volatile String body;
    /**
     * All of these are cleared before each call, so a value left from the previous call cannot
     * satisfy the next assertion.
     */
    private String data, failCode, failMsg;
    private boolean done;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            // The body length is sent as the content length, so the client reads exactly these
            // bytes.
            ex.sendResponseHeaders(status, b.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Points the app at the given port, sends the login-code request and waits for its observer. */
    private void call(int port) throws ReflectiveOperationException {
        ApiConfig.BaseUrl = "http://127.0.0.1:" + port + "/";
        // The base URL is set before newClients, so the rebuilt clients are made with the new
        // address.
        AppTest.newClients();
        data = failCode = failMsg = null;
        done = false;
        LoginRequest.getSmsLoginCode(context, "13812345678", new RequestObserver<SMScodeBean>(context) {
            @Override
            public void onSuccess(SMScodeBean bean) {
                data = bean.getCode();
                done = true;
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                failCode = e.getMessage();
                failMsg = msg;
                done = true;
            }
        });
        // A 25 s limit leaves room for the 15 s read timeout that one test waits out.
        long end = System.currentTimeMillis() + 25_000;
        while (!done && System.currentTimeMillis() < end) {
            // Callbacks delivered on the main thread run only when the paused main looper is
            // idled, so the loop pumps it every 20 ms.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        // Fails if neither callback ran before the deadline.
        assertEquals("request answered", true, done);
    }

    private void answer(int status, String body) throws ReflectiveOperationException {
        this.status = status;
        this.body = body;
        call(server.getAddress().getPort());
    }

    @Test
    public void successNeedsSuccAndCodeZero() throws Exception {
        // succ true together with code "0" reaches onSuccess, which receives the code from data.
        answer(200, "{\"code\":\"0\",\"msg\":\"\",\"succ\":true,\"data\":{\"code\":\"1234\"}}");
        assertEquals("1234", data);
        assertNull(failMsg);

        // A non-zero code fails even with succ true: the code becomes the exception message and
        // msg becomes the failure text.
        answer(200, "{\"code\":\"20012\",\"msg\":\"未注册\",\"succ\":true,\"data\":{\"code\":\"1234\"}}");
        assertNull(data);
        assertEquals("20012", failCode);
        assertEquals("未注册", failMsg);

        // succ false fails even when the code is "0".
        answer(200, "{\"code\":\"0\",\"msg\":\"失败\",\"succ\":false}");
        assertNull(data);
        assertEquals("失败", failMsg);
    }

    @Test
    public void httpErrorShowsServerMsgButHidesLoginExpired() throws Exception {
        answer(500, "{\"code\":\"500\",\"msg\":\"手机号格式错误\",\"succ\":false}");
        assertEquals("手机号格式错误", failMsg);

        // A 401 body's message is not shown; the generic 请求出错 appears instead.
        answer(401, "{\"code\":\"401\",\"msg\":\"登录失效，请重新登录\",\"succ\":false}");
        assertEquals("请求出错", failMsg);

        // An error body that is not JSON falls back to the text asking the user to contact the
        // administrator.
        answer(502, "<html>Bad Gateway</html>");
        assertEquals("数据获取失败，请联系系统管理员", failMsg);
    }

    @Test
    public void refusedConnectionIsSlowNetworkAndOfflineWinsOverIt() throws Exception {
        int closed;
        // The socket is closed before the call, so nothing listens on its port and the connection
        // is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        call(closed);
        assertEquals("当前网络加载过慢，请稍后再试", failMsg);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the offline text replaces the slow-network text the refused
        // connection gave.
        shadowOf(cm).setActiveNetworkInfo(null);
        call(closed);
        assertEquals("手机网络异常，请检查手机网络连接是否正常", failMsg);
    }

    /** A server that accepts the connection and never answers: the client's 15 s read timeout. */
    @Test
    public void unansweredRequestTimesOut() throws Exception {
        // With a backlog of 1 the system completes the connection without any accept call. The
        // request is therefore sent, but no reply comes until the read timeout fires, and the
        // socket stays open for the whole call.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            call(silent.getLocalPort());
        }
        assertEquals("服务器处理超时，请稍后再试", failMsg);
    }
}
