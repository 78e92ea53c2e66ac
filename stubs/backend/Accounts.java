package backend;

import static backend.BackendServer.eq;

import com.google.gson.JsonObject;

import java.util.UUID;

/** Backend stand-in, accounts: version check, logins and the push token of a user. */
class Accounts {
    private final BackendServer s;

    Accounts(BackendServer s) {
        this.s = s;
        // 版本检查：该类型的最新版本
        s.route("infrastructure/get_version_info", r -> {
            JsonObject latest = null;
            for (JsonObject v : s.find("versions", eq("version_type", r.param("version_type"))))
                if (latest == null || v.get("id").getAsInt() > latest.get("id").getAsInt()) latest = v;
            return latest;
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
        // 登录后上报友盟推送 device token
        s.route("users/post_upush_token", r -> {
            JsonObject u = s.one("users", eq("userId", r.param("user_id")));
            u.addProperty("device_token", r.param("device_token"));
            return null;
        });
    }

    /** A new login token for the user; answers the user as UserLoginBean reads it. */
    JsonObject login(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString());
        return user;
    }
}
