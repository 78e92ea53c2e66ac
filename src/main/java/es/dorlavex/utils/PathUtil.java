package es.dorlavex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 类描述：应用文件目录（视频、编辑后视频、封面、草稿封面、安装包）
 */
public class PathUtil {

    private static PathUtil instance;
    private File root;

    private PathUtil(Context context) {
        File external = context.getExternalFilesDir(null);
        root = external != null ? external : context.getFilesDir();
    }

    public static synchronized PathUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PathUtil(context.getApplicationContext());
        }
        return instance;
    }

    private String dir(String name) {
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** 录制视频目录 */
    public String getVideoPath() {
        return dir("video");
    }

    /** 编辑后视频目录 */
    public String getVideoEditorPath() {
        return dir("video_editor");
    }

    /** 视频封面目录 */
    public String getCoverPath() {
        return dir("cover");
    }

    /** 封面文件名 */
    public String createCoverFileName() {
        return "cover_" + System.currentTimeMillis() + ".png";
    }

    /** 草稿封面文件（固定一个，每次覆盖） */
    public String getDraftCoverPath() {
        return dir("draft") + File.separator + "draft_cover.jpg";
    }

    /** 新版本安装包目录 */
    public String getVersionApkPath() {
        return dir("apk");
    }

    /**
     * Uri 对应的文件路径：file:// 直接取路径，content:// 查询 MediaStore 的 DATA 列
     */
    public String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
}
