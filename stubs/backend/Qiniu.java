package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Backend stand-in, Qiniu cloud storage: the upload tokens the backend issues (qiniu/), and the
 * Qiniu upload host itself (form upload, POST / with token, key and file), which the app's
 * ApiConfig.QiniuUpHost setting points at this server. A token is Qiniu's form,
 * "accessKey:sign:policy" with the policy {scope, deadline} URL-safe-Base64 encoded and signed
 * with this server's secret; the host takes an upload only with a token it signed that has not
 * expired, keeps the file and answers {key, hash}. The file is then served at media/KEY.
 */
class Qiniu {
    static final String BUCKET = "dorlavex";
    private static final String ACCESS_KEY = "backend";
    private final byte[] secret = new byte[20];

    Qiniu(BackendServer s) {
        new SecureRandom().nextBytes(secret);
        // 图片上传凭证：按前缀命名
        s.route("qiniu/get_image_token", r -> {
            JsonObject t = token();
            t.addProperty("prefix", "image/" + s.currentUser(r).get("userId").getAsString() + "/");
            return t;
        });
        // 视频上传凭证：指定文件名
        s.route("qiniu/get_video_token", r -> {
            JsonObject t = token();
            t.addProperty("filename", "video/" + s.currentUser(r).get("userId").getAsString() + "/" + UUID.randomUUID() + ".mp4");
            return t;
        });
        // 七牛上传主机的表单上传
        s.rawRoute("", r -> {
            String key = r.param("key");
            byte[] file = r.files.get("file");
            if (!valid(r.param("token"))) throw new BackendServer.ApiError("401", "bad token");
            if (file == null || key == null || key.isEmpty()) throw new BackendServer.ApiError("400", "file or key missing");
            s.saveMedia(key, file);
            JsonObject answer = new JsonObject();
            answer.addProperty("key", key);
            // Qiniu answers with the file's etag, a hash computed from its content with SHA-1, as
            // hash; this stub gives the hex of the byte array's hashCode instead, so the value
            // differs from Qiniu's.
            answer.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
            return answer;
        });
    }

    /** A new upload token for the bucket, valid for an hour, under "token" (QiniuTokenBean). */
    JsonObject token() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject t = new JsonObject();
        t.addProperty("token", ACCESS_KEY + ":" + sign(encoded) + ":" + encoded);
        return t;
    }

    private boolean valid(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0]) || !sign(parts[2]).equals(parts[1])) return false;
        JsonObject policy = com.google.gson.JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        return policy.get("deadline").getAsLong() > System.currentTimeMillis() / 1000;
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }
}
