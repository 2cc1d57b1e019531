// Stand-in for the app's shop server (project shop-webcast): registering, passwords and the bound phone.
package server;

import com.google.gson.JsonObject;

/**
 * account/registerByMobile, account/findPasswordByMobile, account/user/updatePayPwd,
 * account/checkCode and account/replaceMobile. Every change needs the SMS code last sent to the
 * phone (account/codeByMobile). Changing the bound phone of an account that has one needs its old
 * phone checked first (account/checkCode): the check is kept as a row of "mobileChecks".
 */
public final class LoginApi {
    private LoginApi() {
    }

    static void register(ShopServer s) {
        s.route("account/registerByMobile", LoginApi::registerByMobile);
        s.route("account/findPasswordByMobile", LoginApi::findPassword);
        s.route("account/user/updatePayPwd", LoginApi::updatePayPassword);
        s.route("account/checkCode", LoginApi::checkCode);
        s.route("account/replaceMobile", LoginApi::replaceMobile);
    }

    static Object registerByMobile(Request q) {
        String mobile = AccountApi.mobile(q);
        String password = password(q, "password");
        if (q.store.findBy("users", "mobile", mobile) != null) throw ApiException.fail("该手机号已注册");
        AccountApi.code(q, mobile);
        AccountApi.newUser(q, mobile).addProperty("password", password);
        return Reply.ok(null, "注册成功");
    }

    /** A new login password for the account of the phone. */
    static Object findPassword(Request q) {
        String mobile = AccountApi.mobile(q);
        JsonObject user = q.store.findBy("users", "mobile", mobile);
        if (user == null) throw ApiException.fail("该手机号未注册");
        String password = password(q, "password", "pwd");
        AccountApi.code(q, mobile);
        user.addProperty("password", password);
        return Reply.ok(null, "密码修改成功");
    }

    /** The pay password (6 digits) of the logged-in account, checked by a code to its own phone. */
    static Object updatePayPassword(Request q) {
        JsonObject user = q.account();
        String mobile = ownMobile(q, user);
        String payPwd = q.need("支付密码", "payPwd", "payPassword");
        if (!payPwd.matches("\\d{6}")) throw ApiException.fail("支付密码须为6位数字");
        AccountApi.code(q, mobile);
        user.addProperty("payPassword", payPwd);
        return Reply.ok(null, "支付密码设置成功");
    }

    /** Checks the code sent to the account's own phone, before the phone is replaced. */
    static Object checkCode(Request q) {
        JsonObject user = q.account();
        String mobile = ownMobile(q, user);
        AccountApi.code(q, mobile);
        if (q.store.findBy("mobileChecks", "accountId", String.valueOf(Json.lng(user, "id"))) == null) {
            q.store.insert("mobileChecks", Json.obj("accountId", Json.lng(user, "id"), "mobile", mobile));
        }
        return Reply.ok(null, "验证成功");
    }

    /** Binds a new phone to the logged-in account (its old phone checked first, when it has one). */
    static Object replaceMobile(Request q) {
        JsonObject user = q.account();
        String mobile = AccountApi.mobile(q);
        JsonObject owner = q.store.findBy("users", "mobile", mobile);
        if (owner != null && owner != user) throw ApiException.fail("该手机号已被其他账号绑定");
        if (mobile.equals(Json.str(user, "mobile"))) throw ApiException.fail("新手机号与原手机号相同");
        JsonObject check = q.store.findBy("mobileChecks", "accountId", String.valueOf(Json.lng(user, "id")));
        if (Json.str(user, "mobile") != null && check == null) throw ApiException.fail("请先验证原手机号");
        AccountApi.code(q, mobile);
        if (check != null) q.store.remove("mobileChecks", check);
        user.addProperty("mobile", mobile);
        return Reply.ok(null, "更换手机号成功");
    }

    // ---------------------------------------------------------------- helpers

    /** The phone of the request, which must be the account's own. */
    private static String ownMobile(Request q, JsonObject user) {
        String mobile = AccountApi.mobile(q);
        if (!mobile.equals(Json.str(user, "mobile"))) throw ApiException.fail("手机号与账号绑定的手机号不一致");
        return mobile;
    }

    private static String password(Request q, String... names) {
        String password = q.need("密码", names);
        if (password.length() < 6 || password.length() > 12) throw ApiException.fail("密码须为6-12位");
        return password;
    }
}
