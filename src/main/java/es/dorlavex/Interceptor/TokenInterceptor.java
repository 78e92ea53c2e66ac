/*
 * Copies the shared parameters from the ReqParams singleton onto every outgoing OkHttp request as
 * headers, then sends the rebuilt request on down the chain.
 */
package es.dorlavex.Interceptor;

import es.dorlavex.bean.ReqParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上公共参数请求头：token、appKey、appSecret、timestamp、platform（见 ReqParams）
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        ReqParams reqParams = ReqParams.getInstance();
        // refreshParamsMap 每次填充同一个 Map，并发请求时加锁读取
        synchronized (reqParams) {
            for (Map.Entry<String, Object> entry : reqParams.refreshParamsMap().entrySet()) {
                // header() replaces any header of the same name, so map values override headers
                // the caller set. String.valueOf turns a null value into "null".
                builder.header(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return chain.proceed(builder.build());
    }
}
