package es.dorlavex.utils;

import android.content.Context;

import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import es.dorlavex.core.ApiConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 七牛云上传：按顺序逐个上传文件，上传地址为 ApiConfig.QiniuUpHost
 */
public class QiniuUploadManager {

    private static QiniuUploadManager instance;
    private UploadManager uploadManager;

    /**
     * For a batch, each file gets either onUploadBlockComplete or onUploadFailed, and then
     * onUploadCompleted fires once. A cancel ends the batch without onUploadCompleted.
     */
    public interface OnUploadListener {
        void onStartUpload();

        /** percent 为 0~1 的小数 */
        void onUploadProgress(String key, double percent);

        void onUploadFailed(String key, String error);

        /** 单个文件上传成功 */
        void onUploadBlockComplete(String key);

        /** 全部文件处理完 */
        void onUploadCompleted();

        void onUploadCancel();
    }

    /**
     * 待上传文件
     */
    public static class QiniuUploadFile {
        private String filePath;
        private String key;
        private String mimeType;
        private String token;

        public QiniuUploadFile(String filePath, String key, String mimeType, String token) {
            this.filePath = filePath;
            this.key = key;
            this.mimeType = mimeType;
            this.token = token;
        }
    }

    /**
     * All uploads go to the one fixed host. The Config flags are static, so this setting covers
     * every upload manager in the process.
     */
    private QiniuUploadManager(Context context) {
        // 不向七牛上报上传日志
        Config.isRecord = false;
        Config.isUpload = false;
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{ApiConfig.QiniuUpHost}))
                .useHttps(false)
                .build();
        uploadManager = new UploadManager(config);
    }

    /**
     * Only the first caller's context is passed on; later calls get the same instance and their
     * context is not used.
     */
    public static synchronized QiniuUploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new QiniuUploadManager(context);
        }
        return instance;
    }

    public void upload(QiniuUploadFile file, OnUploadListener listener) {
        upload(Collections.singletonList(file), listener);
    }

    public void upload(List<QiniuUploadFile> files, OnUploadListener listener) {
        listener.onStartUpload();
        // The list is copied, so a caller changing its own list mid-batch cannot shift the
        // indexes. An empty list goes straight from onStartUpload to onUploadCompleted.
        uploadNext(new ArrayList<>(files), 0, listener);
    }

    private void uploadNext(List<QiniuUploadFile> files, int index, OnUploadListener listener) {
        if (index >= files.size()) {
            listener.onUploadCompleted();
            return;
        }
        QiniuUploadFile file = files.get(index);
        UploadOptions options = new UploadOptions(null, file.mimeType, false,
                (key, percent) -> listener.onUploadProgress(key, percent), null);
        // The next file starts only from this callback, so files upload one at a time in list
        // order.
        uploadManager.put(file.filePath, file.key, file.token, (String key, ResponseInfo info, org.json.JSONObject response) -> {
            if (info.isOK()) {
                listener.onUploadBlockComplete(key);
            } else if (info.isCancelled()) {
                listener.onUploadCancel();
                // A cancel skips all remaining files. A failure, by contrast, is reported and the
                // batch moves on without a retry.
                return;
            } else {
                listener.onUploadFailed(key, info.error);
            }
            uploadNext(files, index + 1, listener);
        }, options);
    }
}
