/*
 * Downloads a file through a Retrofit service and writes the response body to local storage,
 * reporting completion or failure to one DownloadListener. The constructor builds one OkHttp
 * client and one Retrofit instance, which both download methods reuse. The same listener is handed
 * to the DownloadInterceptor and is called back at the end of each pipeline. Each download runs
 * the request on the IO scheduler, copies the byte stream to a file on the computation scheduler,
 * and then signals the listener on the Android main thread.
 */
package es.dorlavex.utils;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import es.dorlavex.Interceptor.TokenInterceptor;
import es.dorlavex.api.download.DownloadInterceptor;
import es.dorlavex.api.download.DownloadListener;
import es.dorlavex.api.http.ApiUrl;
import es.dorlavex.core.ApiConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class DownloadUtil {

    public static final String TAG = "DownloadUtil";
    /**
     * Shared by the interceptor and by every pipeline this instance starts, so one listener hears
     * about all of its downloads.
     */
    private DownloadListener listener;
    private Retrofit retrofit;

    public DownloadUtil(DownloadListener listener) {
//      net_1.下载文件方法封装
        this.listener = listener;

        // Interceptors run in the order added, so DownloadInterceptor sees each call before
        // TokenInterceptor; the connect, read and write phases each time out after 10 seconds.
        OkHttpClient okHttpClient1 = new OkHttpClient()
                .newBuilder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new DownloadInterceptor(listener))//添加自定义拦截器
                .addInterceptor(new TokenInterceptor())
                .retryOnConnectionFailure(true)
                .build();

//      net_2.retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.BaseUrl)
                .client(okHttpClient1)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 开始下载
     */
    public Disposable download(String file, final String path, final String fileName) {
//      net_3.下载文件实现
        Disposable disposable = retrofit.create(ApiUrl.class)
                .download(file) //填写要下载的文件url
                .subscribeOn(Schedulers.io())   //指定network下载请求的线程是IO
                .unsubscribeOn(Schedulers.io())  //指定取消订阅的线程是IO
                .map(responseBody -> responseBody.byteStream())
                .observeOn(Schedulers.computation())
                .doOnNext(inputStream ->
                        saveFile(path, fileName, inputStream)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(inputStream -> listener.onComplete())
                .doOnError(throwable -> listener.onError(throwable))
                .subscribe(inputStream -> { }, throwable -> { });
        // observeOn also moves errors, so both onComplete and onError reach the listener on the
        // main thread. The empty error consumer in subscribe keeps RxJava from rethrowing an
        // unhandled error. Disposing the returned handle cancels the chain, with the unsubscribe
        // run on the IO scheduler.
        return disposable;
    }

    /**
     * 下载apk文件
     */
    public Disposable downloadApk(String file, final String path, final String fileName){
//      net_4.下载apk文件实现
        Disposable disposable = retrofit.create(ApiUrl.class)
                .downloadApk(file)//填写要下载的文件url
                .subscribeOn(Schedulers.io())   //指定network下载请求的线程是IO
                .unsubscribeOn(Schedulers.io())  //指定取消订阅的线程是IO
                .map(
                        responseBody -> responseBody.byteStream()
                )
                .observeOn(Schedulers.computation())
                .doOnNext(
                        inputStream ->
                                saveFile(path, fileName, inputStream)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(
                        inputStream -> listener.onComplete()
                )
                .doOnError(
                        throwable -> listener.onError(throwable)
                )
                .subscribe(inputStream -> { }, throwable -> { });
        // Same chain as download, differing only in the ApiUrl call that builds the request.
        return disposable;
    }


    /**
     * 保存到本地文件
     * @param path  存储路径
     * @param fileName 为保存的文件
     * @param is 为数据流
     */
    private void saveFile(String path, String fileName, InputStream is) {
        //判断文件是否存在
        File file = new File(path, fileName);
        // An existing file of the same name is removed first, so the result holds only the new
        // download.
        if(file.exists()){
            file.delete();
        }

        //写入文件
        FileOutputStream fos = null;
        // Write failures are printed and rethrown, so the pipeline reports onError instead of
        // onComplete after a failed or partial write.
        try {
            // Nothing here creates the directory named by path, so it must already exist or
            // opening the stream fails with FileNotFoundException.
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int ch = -1;
            // read returns how many bytes it filled, so only that many are written; a 2500-byte
            // body could be written as 1024, 1024 and 452 bytes before -1 ends the loop.
            while ((ch = is.read(buf)) != -1) {
                fos.write(buf, 0, ch);
            }
            is.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    
}
