/*
 * Warms the video cache by reading the first part of a stream through the HttpProxyCacheServer
 * proxy URL, so later playback can start from cached data. Callers set mRawUrl, mPosition and
 * mCacheServer, then call executeOn, which submits the task once; cancel only raises a flag that
 * the read loop checks between chunks. run resets both flags afterwards, so the same instance can
 * be submitted again.
 */
package es.dorlavex.utils.cache;

import android.util.Log;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

/**
 * Preload task: fetches the start of a video through the cache proxy.
 */
public class PreloadTask implements Runnable {
    private static String Tag = "PreloadTask";

    /**
     * Set by executeOn and cleared at the end of run; blocks a second submit while a run is
     * pending.
     */
    private boolean mIsExecuted;
    /**
     * Checked before starting and after each chunk read; cleared by run.
     */
    private boolean mIsCanceled;
    public String mRawUrl;
    public int mPosition;
    public HttpProxyCacheServer mCacheServer;

    @Override
    public void run() {
        if (!mIsCanceled) {
            start();
        }
        // Resetting here lets the task be reused for another executeOn call.
        mIsExecuted = false;
        mIsCanceled = false;
    }

    private void start() {
        Log.i(Tag, "开始第" + mPosition + "个预加载任务");
        HttpURLConnection connection = null;
        try {
            //Step 1. Open a connection to the proxy url so the cache server downloads the stream
            String proxyUrl = mCacheServer.getProxyUrl(mRawUrl);
            // Requesting the proxy URL, not mRawUrl, makes the cache server fetch and store the
            // bytes.
            connection = (HttpURLConnection) new URL(proxyUrl).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            //Step 2. Read the stream until 512K have been read or the task is canceled.
            InputStream in = new BufferedInputStream(connection.getInputStream());
            byte[] buffer = new byte[8 * 1024];
            int len;
            int readBytes = -1;
            // Each read returns up to 8 KB; stopping early on cancel ends the download after the
            // current chunk.
            while ((len = in.read(buffer)) != -1) {
                readBytes += len;
                if (readBytes >= 512 * 1024 || mIsCanceled) {
                    Log.i(Tag, "已完成第" + mPosition + "个预加载任务");
                    connection.disconnect();
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(Tag, "异常结束预加载" + e.getMessage());
        } finally {
            Log.i(Tag, "断开链接");
            // Runs on every exit path, including after the early disconnect in the loop.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void executeOn(ExecutorService executor) {
        if (mIsExecuted) {
            return;
        }
        mIsExecuted = true;
        executor.submit(this);
    }

    public void cancel() {
        if (mIsExecuted) {
            mIsCanceled = true;
        }
    }

}
