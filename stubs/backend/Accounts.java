package backend;

import static backend.BackendServer.eq;
import static backend.BackendServer.intOf;
import static backend.BackendServer.str;

import com.google.gson.JsonObject;
import com.umeng.umverify.UMVerifyHelper;

import java.util.Random;
import java.util.UUID;

/**
 * Backend stand-in, accounts: version check, SMS codes, logins (account, SMS code, one-key, third party),
 * registration, password reset, logout, profile and its pictures, and the push token of a user.
 *
 * Store, for other areas:
 * - "users" (seed/accounts.json): userId, userName, userPhoto (avatar), hxId, hxPwd, account,
 *   mobile, password, token (the last login's); set here later: device_token (push), userGender,
 *   birthday, address, signature (profile) and backgroundUrl (cover of the my page);
 *   personl/post_share_cover stores the uploaded file's address in userPhoto (type 2, avatar) or
 *   backgroundUrl (type 1, cover).
 * - "sms_codes": {mobile, code}, the last code sent to a mobile by sms/get_login_code; another
 *   area checks a code with {@link #checkSmsCode}, a test reads it with {@link #smsCode}.
 * - "thirdparty_accounts": {thirdparty (0 WeChat, 3 Weibo), openid, user_id}, third-party accounts bound to a user.
 * - WeChat's side: "wx_users" (seed, as sns/userinfo answers them), "wx_codes" {code, openid},
 *   "wx_tokens" {access_token, openid, ...}.
 */
public class Accounts {
    private final BackendServer s;
    private final Random random = new Random();

    Accounts(BackendServer s) {
        this.s = s;
        // 版本检查：该类型的最新版本
        s.route("infrastructure/get_version_info", r -> {
            JsonObject latest = null;
            for (JsonObject v : s.find("versions", eq("version_type", r.param("version_type"))))
                if (latest == null || v.get("id").getAsInt() > latest.get("id").getAsInt()) latest = v;
            return latest;
        });
        // 短信验证码：每个手机号保存最后发送的验证码（代替短信网关）
        s.route("sms/get_login_code", r -> {
            String mobile = required(r, "mobile", "手机号不能为空");
            String code = String.format("%06d", random.nextInt(1_000_000));
            s.all("sms_codes").remove(s.find("sms_codes", eq("mobile", mobile)).stream().findFirst().orElse(null));
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            sms.addProperty("code", code);
            s.all("sms_codes").add(sms);
            JsonObject data = new JsonObject();
            data.addProperty("code", code);
            return data;
        });
        // 手机号绑定状态：已绑定答 0 和该用户；未绑定答 20013，succ 仍为 true（注册流程要的就是它）
        s.rawRoute("authen/get_mobile_bindstate", r -> {
            JsonObject u = s.find("users", eq("mobile", required(r, "mobile", "手机号不能为空"))).stream().findFirst().orElse(null);
            JsonObject state = new JsonObject();
            state.addProperty("user_id", u == null ? 0 : intOf(u, "userId"));
            state.addProperty("bind_state", u == null ? 0 : 1);
            JsonObject env = new JsonObject();
            env.addProperty("code", u == null ? "20013" : "0");
            env.addProperty("msg", u == null ? "手机号未绑定" : "手机号已绑定");
            env.addProperty("succ", true);
            env.add("data", state);
            return env;
        });
        // 账号密码登录：账号或手机号
        s.route("authen/post_login_account", r -> {
            String name = r.param("username");
            JsonObject u = s.find("users", eq("account", name).or(eq("mobile", name))).stream().findFirst()
                    .orElseThrow(() -> new BackendServer.ApiError("20001", "账号不存在"));
            if (!u.get("password").getAsString().equals(r.param("password")))
                throw new BackendServer.ApiError("20002", "账号或密码错误");
            return login(u);
        });
        // 验证码登录
        s.route("authen/post_login_mobile", r -> {
            checkSmsCode(s, r.param("mobile"), r.param("sms_code"));
            return login(userByMobile(r.param("mobile")));
        });
        // 友盟一键登录：token 换回本机号码（运营商网关那一步，token 的样子见 UMVerifyHelper），再如验证码登录一样登录该手机号的用户
        s.route("authen/post_youmeng_login", r -> {
            String token = required(r, "token", "token不能为空");
            if (!token.startsWith(UMVerifyHelper.TOKEN_PREFIX)) throw new BackendServer.ApiError("20011", "token无效");
            return login(userByMobile(token.substring(UMVerifyHelper.TOKEN_PREFIX.length())));
        });
        // 注册：账号不可重复，手机号未绑定，验证码正确
        s.route("authen/post_register_account", r -> {
            String name = required(r, "user_name", "账号不能为空");
            String password = required(r, "password1", "密码不能为空");
            String mobile = required(r, "mobile", "手机号不能为空");
            if (!s.find("users", eq("account", name)).isEmpty()) throw new BackendServer.ApiError("20004", "账号已存在");
            if (!s.find("users", eq("mobile", mobile)).isEmpty()) throw new BackendServer.ApiError("20005", "手机号已绑定");
            checkSmsCode(s, mobile, r.param("verifycode"));
            JsonObject u = newUser(name, "", mobile);
            u.addProperty("account", name);
            u.addProperty("password", password);
            return login(u);
        });
        // 找回密码：已绑定的手机号、验证码、两次一致的新密码
        s.route("authen/change_login_pwd", r -> {
            String password = required(r, "password", "密码不能为空");
            if (!password.equals(r.param("password2"))) throw new BackendServer.ApiError("20006", "两次密码不一致");
            JsonObject u = userByMobile(r.param("mobile"));
            checkSmsCode(s, r.param("mobile"), r.param("code"));
            u.addProperty("password", password);
            JsonObject data = new JsonObject();
            data.addProperty("message", "密码修改成功");
            return data;
        });
        // 第三方账号登录：未绑定的 openid 答 20012
        s.route("authen/get_user_openid", r -> {
            JsonObject bound = s.find("thirdparty_accounts", eq("openid", r.param("open_id"))
                    .and(eq("thirdparty", r.param("thirdparty")))).stream().findFirst()
                    .orElseThrow(() -> new BackendServer.ApiError("20012", "该账号未注册"));
            return login(s.one("users", eq("userId", str(bound, "user_id"))));
        });
        // 第三方登录并绑定手机号：手机号已有账号时绑定到该账号，否则用第三方资料新建账号
        s.route("authen/post_login_thirdparty", r -> {
            String openid = required(r, "openid", "openid不能为空");
            String mobile = required(r, "mobile", "手机号不能为空");
            checkSmsCode(s, mobile, r.param("verifycode"));
            JsonObject u = s.find("users", eq("mobile", mobile)).stream().findFirst().orElse(null);
            if (u == null) {
                u = newUser(r.param("nick_name"), r.param("head_photo"), mobile);
                u.addProperty("userGender", r.intParam("user_gender", 0));
                u.addProperty("address", String.join(" ", String.valueOf(r.param("province")), String.valueOf(r.param("city"))));
            }
            JsonObject bound = new JsonObject();
            bound.addProperty("thirdparty", r.param("thirdparty"));
            bound.addProperty("openid", openid);
            bound.addProperty("user_id", intOf(u, "userId"));
            s.all("thirdparty_accounts").add(bound);
            return login(u);
        });
        // 微信开放平台（api.weixin.qq.com，设置 dorlavex.wx 指向这里；答微信自己的 JSON，不套信封）：授权码换 access_token，再取用户资料
        s.rawRoute("sns/oauth2/access_token", r -> {
            JsonObject code = s.find("wx_codes", eq("code", r.param("code"))).stream().findFirst().orElse(null);
            if (code == null) return wxError(40029, "invalid code");
            s.all("wx_codes").remove(code);
            JsonObject token = new JsonObject();
            token.addProperty("access_token", UUID.randomUUID().toString());
            token.addProperty("expires_in", 7200);
            token.addProperty("openid", str(code, "openid"));
            token.addProperty("scope", "snsapi_userinfo");
            s.all("wx_tokens").add(token);
            return token;
        });
        // Real WeChat access tokens expire after expires_in seconds; here a stored token is never
        // removed, so it never expires.
        s.rawRoute("sns/userinfo", r -> {
            if (s.find("wx_tokens", eq("access_token", r.param("access_token")).and(eq("openid", r.param("openid")))).isEmpty())
                return wxError(40001, "invalid credential, access_token is invalid");
            return s.one("wx_users", eq("openid", r.param("openid")));
        });
        // 登录后上报友盟推送 device token
        s.route("users/post_upush_token", r -> {
            JsonObject u = s.one("users", eq("userId", r.param("user_id")));
            u.addProperty("device_token", r.param("device_token"));
            return null;
        });
        // 退出登录：登录 token 失效
        s.route("users/post_logout", r -> {
            JsonObject u = s.currentUser(r);
            if (!str(u, "userId").equals(r.param("user_id"))) throw new BackendServer.ApiError("20007", "用户不一致");
            u.remove("token");
            JsonObject data = new JsonObject();
            data.addProperty("state", 1);
            return data;
        });
        // 个人资料
        s.route("users/get_user_info", r -> userInfo(s.one("users", eq("userId", r.param("user_id")))));
        s.route("users/post_user_info", r -> {
            JsonObject u = s.currentUser(r);
            required(r, "userName", "昵称不能为空");
            for (String key : new String[]{"userName", "userPhoto", "userGender", "birthday", "address", "signature"})
                if (r.json.has(key)) u.add(key, r.json.get(key));
            return userInfo(u);
        });
        // 上传主页封面（type 1）或头像（type 2），答文件地址
        s.route("personl/post_share_cover", r -> {
            JsonObject u = s.currentUser(r);
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) throw new BackendServer.ApiError("20008", "请选择图片");
            String type = r.param("type");
            if (!"1".equals(type) && !"2".equals(type)) throw new BackendServer.ApiError("20009", "类型错误");
            String url = s.saveMedia("user" + str(u, "userId") + "-" + type + "-" + UUID.randomUUID() + ".jpg", file);
            u.addProperty("1".equals(type) ? "backgroundUrl" : "userPhoto", url);
            JsonObject data = new JsonObject();
            data.addProperty("url", url);
            return data;
        });
    }

    /** The code last sent to the mobile by sms/get_login_code (the text of the SMS), or null. */
    public static String smsCode(BackendServer s, String mobile) {
        return s.find("sms_codes", eq("mobile", mobile)).stream().map(c -> str(c, "code")).findFirst().orElse(null);
    }

    /**
     * WeChat's part: the authorisation code WeChat hands the app (in SendAuth.Resp) when the WeChat
     * user of that openid (seed "wx_users") agrees; sns/oauth2/access_token takes it once.
     */
    public static String wxAuthCode(BackendServer s, String openid) {
        JsonObject code = new JsonObject();
        code.addProperty("code", UUID.randomUUID().toString().replace("-", ""));
        code.addProperty("openid", openid);
        s.all("wx_codes").add(code);
        return str(code, "code");
    }

    private static JsonObject wxError(int code, String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("errcode", code);
        e.addProperty("errmsg", msg);
        return e;
    }

    /** Refuses a code that is not the one last sent to the mobile; a code is used once. */
    static void checkSmsCode(BackendServer s, String mobile, String code) throws BackendServer.ApiError {
        JsonObject sent = s.find("sms_codes", eq("mobile", mobile)).stream().findFirst().orElse(null);
        if (sent == null || code == null || !code.equals(str(sent, "code")))
            throw new BackendServer.ApiError("20003", "验证码错误");
        s.all("sms_codes").remove(sent);
    }

    /** A stored user as the store has it, or null (a test reads what the stand-in holds). */
    public static JsonObject user(BackendServer s, int userId) {
        return s.find("users", eq("userId", String.valueOf(userId))).stream().findFirst().orElse(null);
    }

    private JsonObject userByMobile(String mobile) throws BackendServer.ApiError {
        return s.find("users", eq("mobile", mobile)).stream().findFirst()
                .orElseThrow(() -> new BackendServer.ApiError("20010", "该手机号未注册"));
    }

    private JsonObject newUser(String name, String photo, String mobile) {
        int id = s.nextId("users", "userId");
        JsonObject u = new JsonObject();
        u.addProperty("userId", id);
        u.addProperty("userName", name);
        u.addProperty("userPhoto", photo == null ? "" : photo);
        u.addProperty("hxId", "hx" + id);
        u.addProperty("hxPwd", UUID.randomUUID().toString());
        u.addProperty("mobile", mobile);
        s.all("users").add(u);
        return u;
    }

    private static String required(BackendServer.Request r, String key, String msg) throws BackendServer.ApiError {
        String v = r.param(key);
        if (v == null || v.trim().isEmpty()) throw new BackendServer.ApiError("20000", msg);
        return v;
    }

    /** The user as UserInfoBean reads it, every field given ("" or 0 when not set); userTed is the mobile. */
    private static JsonObject userInfo(JsonObject u) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", intOf(u, "userId"));
        info.addProperty("userGender", intOf(u, "userGender"));
        for (String key : new String[]{"userName", "userPhoto", "birthday", "address", "signature"})
            info.addProperty(key, u.has(key) ? str(u, key) : "");
        info.addProperty("userTed", str(u, "mobile"));
        return info;
    }

    /** A new login token for the user; answers the user as UserLoginBean reads it. */
    JsonObject login(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString());
        return user;
    }
}
