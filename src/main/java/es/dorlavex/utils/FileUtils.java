package es.dorlavex.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 类描述：文件相关的工具类
 */
public class FileUtils {

    public static boolean fileIsExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /**
     * 复制文件，目标已存在时覆盖
     */
    public static void copyFile(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uri 转为文件：file:// 直接取路径，其它 Uri 的内容复制到缓存目录
     */
    public static File uri2File(Uri uri, Context context) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * 文件封装为上传用的 multipart 字段 "file"
     */
    public static MultipartBody.Part fileToBodyPart(File file) {
        RequestBody body = RequestBody.create(MediaType.parse(SysUtils.getContentType(file.getName())), file);
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8 * 1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}
