/*
 * Builds and caches the two Retrofit ApiUrl instances. Both getters are static synchronized and
 * share the class lock, so each instance is created once by its first caller and then reused.
 * ApiConfig.BaseUrl is read only at creation, but ApiConfig.WxApiUrl is read again on every
 * request inside the rewriting interceptor. Each request passes TokenInterceptor first and then
 * the URL rewrite, in the order they are added.
 */
package es.dorlavex.utils;

import es.dorlavex.Interceptor.TokenInterceptor;
import es.dorlavex.api.http.ApiUrl;
import es.dorlavex.core.ApiConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 接口实例：getApiUrl 用于普通请求；getApiUrl1 用于文件上传，读写超时更长，
 * 并先用 Scalars 转换器，使 @PartMap 的字符串字段按原文发送（Gson 会给字符串加上引号）
 */
public class RetrofitUtils {

    private static ApiUrl apiUrl;
    private static ApiUrl apiUrl1;

    public static synchronized ApiUrl getApiUrl() {
        if (apiUrl == null) {
            apiUrl = create(15, false);
        }
        return apiUrl;
    }

    /**
     * 上传图片使用
     */
    public static synchronized ApiUrl getApiUrl1() {
        if (apiUrl1 == null) {
            apiUrl1 = create(60, true);
        }
        return apiUrl1;
    }

    private static ApiUrl create(int timeoutSeconds, boolean upload) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
                // 微信接口的写死地址换成设置 dorlavex.wx 的地址
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().toString().replace("https://api.weixin.qq.com/", ApiConfig.WxApiUrl)).build()))
                .build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ApiConfig.BaseUrl)
                .client(client);
        // Retrofit asks converter factories in the order they were added. For uploads, Scalars
        // therefore gets first claim on strings and primitives, and Gson handles every other type.
        if (upload) {
            builder.addConverterFactory(ScalarsConverterFactory.create());
        }
        return builder.addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiUrl.class);
    }
}
