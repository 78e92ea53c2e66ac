package es.dorlavex.utils;

import android.content.Context;

import es.dorlavex.api.download.DownloadListener;

import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * 类描述：背景音乐的本地缓存与下载，以及新版本安装包下载（都通过 DownloadUtil）
 */
public class MusicUtil {

    private static final String APK_NAME = "banlv.apk";
    private static MusicUtil instance;
    private Context context;
    private Disposable musicDisposable;

    private MusicUtil(Context context) {
        this.context = context;
    }

    public static synchronized MusicUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MusicUtil(context.getApplicationContext());
        }
        return instance;
    }

    private String getMusicDir() {
        File external = context.getExternalFilesDir(null);
        File dir = new File(external != null ? external : context.getFilesDir(), "music");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private String getMusicFileName(int musicId) {
        return musicId + ".mp3";
    }

    /**
     * 音乐的本地文件路径（按音乐id命名）
     */
    public String getMusicLocalPath(int musicId) {
        return getMusicDir() + File.separator + getMusicFileName(musicId);
    }

    public boolean checkMusicExistLocal(int musicId) {
        File file = new File(getMusicLocalPath(musicId));
        return file.exists() && file.length() > 0;
    }

    /**
     * 下载音乐到本地，下载中的上一首会被取消
     */
    public void downloadMusic(String musicUrl, int musicId, DownloadListener listener) {
        cancelDownload();
        musicDisposable = new DownloadUtil(listener).download(musicUrl, getMusicDir(), getMusicFileName(musicId));
    }

    public void cancelDownload() {
        if (musicDisposable != null && !musicDisposable.isDisposed()) {
            musicDisposable.dispose();
        }
        musicDisposable = null;
    }

    /**
     * 下载新版本安装包到 PathUtil.getVersionApkPath()/banlv.apk
     */
    public void downloadApk(String apkUrl, DownloadListener listener) {
        new DownloadUtil(listener).downloadApk(apkUrl, PathUtil.getInstance(context).getVersionApkPath(), APK_NAME);
    }
}
