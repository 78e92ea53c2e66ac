/*
 * Keeps one process-wide video preloader built on a cache proxy. Tasks are keyed by raw URL in
 * mPreloadTasks and run one at a time, in the order added, on a single-thread executor. The map
 * only shrinks through removePreloadTask, so a URL that has been added is ignored until it is
 * removed. getPlayUrl reads no task state.
 */
package es.dorlavex.utils.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频预加载：通过本地缓存代理预先读取列表中视频的开头部分，播放时使用代理地址
 */
public class PreloadManager {

    private static PreloadManager sPreloadManager;
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /** 以原始地址为键的预加载任务 */
    private final LinkedHashMap<String, PreloadTask> mPreloadTasks = new LinkedHashMap<>();
    private final HttpProxyCacheServer mHttpProxyCacheServer;

    private PreloadManager(Context context) {
        // Only the first getInstance call's context is used, and only its application context is
        // kept.
        mHttpProxyCacheServer = new HttpProxyCacheServer(context.getApplicationContext());
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            sPreloadManager = new PreloadManager(context);
        }
        return sPreloadManager;
    }

    /**
     * 添加预加载任务，同一地址只添加一次
     *
     * @param rawUrl   视频地址
     * @param position 在列表中的位置
     */
    public synchronized void addPreloadTask(String rawUrl, int position) {
        if (rawUrl == null || mPreloadTasks.containsKey(rawUrl)) return;
        PreloadTask task = new PreloadTask();
        task.mRawUrl = rawUrl;
        task.mPosition = position;
        task.mCacheServer = mHttpProxyCacheServer;
        mPreloadTasks.put(rawUrl, task);
        task.executeOn(mExecutorService);
    }

    /**
     * 取消并移除预加载任务
     */
    public synchronized void removePreloadTask(String rawUrl) {
        PreloadTask task = mPreloadTasks.remove(rawUrl);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * 播放地址：经缓存代理的地址，已预加载的部分从本地缓存读取
     */
    public String getPlayUrl(String rawUrl) {
        return mHttpProxyCacheServer.getProxyUrl(rawUrl);
    }
}
