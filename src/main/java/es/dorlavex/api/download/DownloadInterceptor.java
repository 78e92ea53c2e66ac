/*
 * Runs the request, then returns the same response with its body wrapped so the listener sees
 * progress while the body is read.
 */
package es.dorlavex.api.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 下载拦截器：用 DownloadResponseBody 包装响应体，读取时回调下载进度
 */
public class DownloadInterceptor implements Interceptor {

    /**
     * This may be null; DownloadResponseBody checks it before each callback.
     */
    private DownloadListener downloadListener;

    public DownloadInterceptor(DownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new DownloadResponseBody(response.body(), downloadListener))
                .build();
    }
}
