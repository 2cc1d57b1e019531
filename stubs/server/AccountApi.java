// Stand-in for the app's shop server (project shop-webcast): account endpoints.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * account/*: SMS codes, logins (Mobile, MobileCode, WeChat, QQ, Sina), binding a phone after a
 * third-party login, logout, push client id, and the user's own information and membership.
 * Users are rows of "users" (mobile, password, payPassword, nick, head, sex, integral,
 * experience, isMember, weChatId, qqOpenId, sinaId, ...).
 */
public final class AccountApi {
    private AccountApi() {
    }

    static void register(ShopServer s) {
        s.route("account/codeByMobile", AccountApi::codeByMobile);
        s.route("account/login", AccountApi::login);
        s.route("account/bdMobileLogin", AccountApi::bindMobileLogin);
        s.route("account/logout", AccountApi::logout);
        s.route("account/bindClientId", AccountApi::bindClientId);
        s.route("account/user/myInformation", AccountApi::myInformation);
        s.route("account/user/myMember", AccountApi::myMember);
    }

    /** type: 1 找回密码, 2 绑定手机, 3 登录, 5 支付密码 (1 and 5 need a registered phone). */
    static Object codeByMobile(Request q) {
        String mobile = mobile(q);
        int type = q.intParam("type", 3);
        if ((type == 1 || type == 5) && q.store.findBy("users", "mobile", mobile) == null) {
            throw ApiException.fail("该手机号未注册");
        }
        String code = q.store.newCode(mobile);
        System.out.println("[ShopServer] 短信验证码 " + mobile + ": " + code);
        return Reply.ok(null, "验证码已发送");
    }

    static Object login(Request q) {
        String type = q.need("登录方式", "loginType");
        switch (type) {
            case "Mobile": {
                String mobile = mobile(q);
                JsonObject user = q.store.findBy("users", "mobile", mobile);
                if (user == null) throw ApiException.fail("账号不存在");
                if (!q.need("密码", "password", "pwd", "passWord").equals(Json.str(user, "password"))) throw ApiException.fail("密码错误");
                return session(q, user, false);
            }
            case "MobileCode": {
                String mobile = mobile(q);
                code(q, mobile);
                JsonObject user = q.store.findBy("users", "mobile", mobile);
                boolean created = user == null;
                if (created) user = newUser(q, mobile);
                return session(q, user, created);
            }
            case "WeChat":
            case "QQ":
            case "Sina": {
                String unionId = q.need("授权账号", "unionId", "openId");
                JsonObject user = q.store.findBy("users", platformKey(type), unionId);
                if (user == null || Json.str(user, "mobile") == null) {
                    throw new ApiException(ApiException.BIND_MOBILE, "请先绑定手机号");
                }
                return session(q, user, false);
            }
            default:
                throw ApiException.fail("不支持的登录方式: " + type);
        }
    }

    /** Binds a phone to a third-party account (unionId, loginType or type 0/1/2) and logs in. */
    static Object bindMobileLogin(Request q) {
        String mobile = mobile(q);
        String unionId = q.need("授权账号", "unionId", "openId");
        String type = q.param("loginType");
        if (type == null) {
            int t = q.intParam("type", 0);
            type = t == 1 ? "QQ" : t == 2 ? "Sina" : "WeChat";
        }
        code(q, mobile);
        JsonObject user = q.store.findBy("users", "mobile", mobile);
        boolean created = user == null;
        if (created) user = newUser(q, mobile);
        user.addProperty(platformKey(type), unionId);
        return session(q, user, created);
    }

    static Object logout(Request q) {
        String session = q.param("sessionId");
        if (session != null) q.store.endSession(session);
        return Reply.ok(null, "已退出登录");
    }

    static Object bindClientId(Request q) {
        q.account().addProperty("clientId", q.need("clientId", "clientId", "cid"));
        return Reply.ok(null, "绑定成功");
    }

    static Object myInformation(Request q) {
        return info(q.account());
    }

    /** nowMember: the highest level the experience reaches (members only); nextMember: the next. */
    static Object myMember(Request q) {
        JsonObject user = q.account();
        long experience = Json.lng(user, "experience");
        List<JsonObject> levels = new ArrayList<>(q.store.table("memberLevels"));
        Collections.sort(levels, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Json.lng(a, "integral"), Json.lng(b, "integral"));
            }
        });
        JsonObject now = null, next = null;
        for (JsonObject level : levels) {
            if (Json.lng(level, "integral") <= experience) {
                now = level;
            } else {
                next = level;
                break;
            }
        }
        if (now == null && !levels.isEmpty()) now = levels.get(0);
        JsonObject member = new JsonObject();
        if (Json.bool(user, "isMember")) member.add("nowMember", now);
        if (next != null) member.add("nextMember", next);
        member.addProperty("experience", experience);
        member.addProperty("integral", Json.lng(user, "integral"));
        member.addProperty("isMember", Json.num(user, "isMember"));
        return member;
    }

    // ---------------------------------------------------------------- helpers

    /** What the app's HeadAndNickBean / MineInfoBean read about the logged-in user. */
    static JsonObject info(JsonObject user) {
        JsonObject o = Json.copy(user);
        o.remove("password");
        o.remove("payPassword");
        o.addProperty("accountId", Json.lng(user, "id"));
        o.addProperty("havePassword", Json.str(user, "payPassword") == null ? "0" : "1");
        // The "mobile" here is the store's contact phone (MyStoreAct): the one set through
        // account/user/updateShopMobile, else the login phone.
        if (Json.str(user, "shopMobile") != null) o.addProperty("mobile", Json.str(user, "shopMobile"));
        return o;
    }

    /** The login answer (the app's UserData): a new session, which ends the account's others, and the account. */
    private static Object session(Request q, JsonObject user, boolean created) {
        long id = Json.lng(user, "id");
        for (String other : q.store.sessionsOf(id)) q.store.endSession(other);
        JsonObject data = Json.obj(
                "id", id,
                "accountId", id,
                "sessionId", q.store.newSession(id),
                "nick", Json.str(user, "nick"),
                "head", Json.str(user, "head"),
                "mobile", Json.str(user, "mobile"),
                "sex", Json.num(user, "sex"),
                // "0" tells the app the account was registered just now (it reports the install)
                "qqId", created ? "0" : Json.str(user, "qqOpenId"));
        if (created && Json.str(q.store.config, "newUserCouponPic") != null) {
            data.addProperty("couponPic", Json.str(q.store.config, "newUserCouponPic"));
        }
        return Reply.ok(data, "登录成功");
    }

    static JsonObject newUser(Request q, String mobile) {
        return q.store.insert("users", Json.obj(
                "mobile", mobile,
                "nick", "用户" + mobile.substring(mobile.length() - 4),
                "head", Json.str(q.store.config, "defaultHead"),
                "sex", 0,
                "integral", 0,
                "experience", 0,
                "isMember", 0,
                "balance", 0));
    }

    static String mobile(Request q) {
        String mobile = q.need("手机号", "mobile");
        if (!mobile.matches("1\\d{10}")) throw ApiException.fail("请输入正确的手机号");
        return mobile;
    }

    /** The SMS code sent to the phone; each code works once. */
    static void code(Request q, String mobile) {
        if (!q.store.useCode(mobile, q.need("验证码", "code"))) throw ApiException.fail("验证码错误");
    }

    private static String platformKey(String loginType) {
        switch (loginType) {
            case "QQ":
                return "qqOpenId";
            case "Sina":
                return "sinaId";
            default:
                return "weChatId";
        }
    }
}
