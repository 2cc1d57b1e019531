// Stand-in for the app's shop server (project shop-webcast): the user's own pages (profile,
// addresses, coupons, wallet).
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Profile (account/user/updateInformation, account/expand/updateInfo on "users"), the area tree
 * ("areas": name, parentId; 0 = province), addresses ("addresses": accountId, name, mobile,
 * sheng, shi, qu, address, areaId, isChoice 1 = default), the user's coupons ("coupons": name,
 * deductionPrice, restrictPrice, type 0 shop / 1 live / 2 both, tips; "couponAccounts":
 * accountId, couponId, type, overTime, used), the wallet (users.balance; "walletLogs":
 * accountId, amount signed, message, state 0 = pending; "configures": name, value) and the
 * withdrawal accounts ("extractAccounts": accountId, type 1 bank / 2 WeChat / 3 Alipay,
 * account, name, bankName).
 */
public final class MineApi {
    private MineApi() {
    }

    static void register(ShopServer s) {
        s.route("account/user/updateInformation", MineApi::updateInformation);
        s.route("account/expand/updateInfo", MineApi::updateInfo);
        s.route("area/getByShengList", q -> areas(q, "0"));
        s.route("area/getByShiList", q -> areas(q, q.need("上级地区", "parentId")));
        s.route("area/getByQuList", q -> areas(q, q.need("上级地区", "parentId")));
        s.route("address/list", MineApi::addressList);
        s.route("address/add", MineApi::addressAdd);
        s.route("address/edit", MineApi::addressEdit);
        s.route("address/del", MineApi::addressDel);
        s.route("coupon/account/page", MineApi::couponPage);
        s.route("coupon/account/detail", MineApi::couponDetail);
        s.route("account/user/cashPrice", MineApi::cashPrice);
        s.route("configure/getByName", MineApi::configure);
        s.route("account/user/pageExtractLog", MineApi::extractLog);
        s.route("account/user/balanceExtract", MineApi::balanceExtract);
        s.route("extract/account/list", MineApi::extractAccounts);
        s.route("extract/account/save", MineApi::extractAccountSave);
        s.route("extract/account/delete", MineApi::extractAccountDelete);
    }

    // ---------------------------------------------------------------- profile

    /** Multipart: nick, realName, the picture "head"; data is the new head's path (or null). */
    static Object updateInformation(Request q) {
        JsonObject user = q.account();
        String nick = q.param("nick");
        if (nick != null) user.addProperty("nick", nick(nick));
        if (q.param("realName") != null) user.addProperty("realName", q.param("realName"));
        String head = q.saveFile("head");
        if (head != null) user.addProperty("head", head);
        if (nick == null && head == null && q.param("realName") == null) throw ApiException.fail("没有要修改的资料");
        return Reply.ok(head, "修改成功");
    }

    /** nick, sex (0 男 1 女), head (a path or address). */
    static Object updateInfo(Request q) {
        JsonObject user = q.account();
        if (q.param("nick") != null) user.addProperty("nick", nick(q.param("nick")));
        if (q.param("sex") != null) {
            int sex = q.intParam("sex", -1);
            if (sex != 0 && sex != 1) throw ApiException.fail("性别不正确");
            user.addProperty("sex", sex);
        }
        if (q.param("head") != null) user.addProperty("head", q.param("head"));
        return Reply.ok(AccountApi.info(user), "修改成功");
    }

    private static String nick(String nick) {
        nick = nick.trim();
        if (nick.isEmpty() || nick.length() > 10) throw ApiException.fail("昵称须为1到10个字");
        return nick;
    }

    // ---------------------------------------------------------------- areas and addresses

    static Object areas(Request q, String parentId) {
        List<JsonObject> rows = q.store.where("areas", a -> parentId.equals(String.valueOf(Json.lng(a, "parentId"))));
        return Json.array(rows);
    }

    /** The user's addresses, the default first. Rows that keep the street under "code" show it as "address". */
    static Object addressList(Request q) {
        long me = q.accountId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : Store.newestFirst(q.store.where("addresses", a -> Json.lng(a, "accountId") == me))) {
            JsonObject o = Json.copy(a);
            if (Json.str(o, "address") == null) o.addProperty("address", Json.str(a, "code"));
            rows.add(o);
        }
        Collections.sort(rows, Comparator.comparingInt(a -> -Json.num(a, "isChoice")));
        return Json.array(rows);
    }

    static Object addressAdd(Request q) {
        long me = q.accountId();
        JsonObject a = Json.obj("accountId", me);
        fillAddress(q, a, true);
        q.store.insert("addresses", a);
        choose(q, a);
        return Reply.ok(Json.lng(a, "id"), "添加成功");
    }

    /** Changes the given fields; isChoice 1 makes it the default (and the others not). */
    static Object addressEdit(Request q) {
        JsonObject a = myAddress(q);
        fillAddress(q, a, false);
        choose(q, a);
        return Reply.ok(null, "修改成功");
    }

    static Object addressDel(Request q) {
        q.store.remove("addresses", myAddress(q));
        return Reply.ok(null, "删除成功");
    }

    private static JsonObject myAddress(Request q) {
        long me = q.accountId();
        JsonObject a = q.store.find("addresses", q.longParam("id", -1));
        if (a == null || Json.lng(a, "accountId") != me) throw ApiException.fail("地址不存在");
        return a;
    }

    private static void fillAddress(Request q, JsonObject a, boolean all) {
        String[][] fields = {{"name", "收货人"}, {"mobile", "手机号"}, {"sheng", "省份"}, {"shi", "城市"}, {"qu", "区县"}, {"address", "详细地址"}};
        for (String[] f : fields) {
            String v = all ? q.need(f[1], f[0]) : q.param(f[0]);
            if (v != null) a.addProperty(f[0], v);
        }
        if (q.param("mobile") != null && !q.param("mobile").matches("1\\d{10}")) throw ApiException.fail("请输入正确的手机号");
        if (q.param("areaId") != null) a.addProperty("areaId", q.param("areaId"));
        if (q.param("isChoice") != null) a.addProperty("isChoice", q.intParam("isChoice", 0) == 1 ? 1 : 0);
    }

    private static void choose(Request q, JsonObject chosen) {
        if (Json.num(chosen, "isChoice") != 1) return;
        for (JsonObject a : q.store.table("addresses")) {
            if (a != chosen && Json.lng(a, "accountId") == Json.lng(chosen, "accountId")) a.addProperty("isChoice", 0);
        }
    }

    // ---------------------------------------------------------------- coupons

    /**
     * status "0" usable, "1" used, "2" expired, else all; state 1 only usable ones. data is the
     * page object, its rows under "list".
     */
    static Object couponPage(Request q) {
        long me = q.accountId();
        String status = q.param("status");
        boolean usableOnly = q.intParam("state", 0) == 1;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Store.newestFirst(q.store.where("couponAccounts", c -> Json.lng(c, "accountId") == me))) {
            JsonObject o = couponRow(q, c);
            int s = Json.num(o, "status");
            if (status != null && status.matches("[012]") && s != Integer.parseInt(status)) continue;
            if (usableOnly && s != 0) continue;
            rows.add(o);
        }
        return q.page(rows);
    }

    /** The coupon (couponId) as the user holds it (type), with the status of the user's copy. */
    static Object couponDetail(Request q) {
        long me = q.accountId();
        long couponId = q.longParam("couponId", -1);
        String type = q.param("type");
        for (JsonObject c : q.store.table("couponAccounts")) {
            if (Json.lng(c, "accountId") == me && Json.lng(c, "couponId") == couponId
                    && (type == null || type.equals(String.valueOf(Json.num(c, "type"))))) {
                JsonObject row = couponRow(q, c);
                JsonObject coupon = row.getAsJsonObject("coupon");
                coupon.addProperty("status", Json.num(row, "status"));
                return coupon;
            }
        }
        // A coupon the user does not hold yet (the points shop offers it): the coupon itself.
        JsonObject coupon = q.store.find("coupons", couponId);
        if (coupon != null) return Json.copy(coupon);
        throw ApiException.fail("优惠券不存在");
    }

    private static JsonObject couponRow(Request q, JsonObject c) {
        JsonObject o = Json.copy(c);
        JsonObject coupon = q.store.find("coupons", Json.lng(c, "couponId"));
        o.add("coupon", coupon == null ? null : Json.copy(coupon));
        String over = Json.str(c, "overTime");
        int status = Json.bool(c, "used") ? 1 : over != null && over.compareTo(Store.now()) < 0 ? 2 : 0;
        o.addProperty("status", status);
        return o;
    }

    // ---------------------------------------------------------------- wallet

    /** withdrawable: the balance; unbooked: pending income not yet in the balance. */
    static Object cashPrice(Request q) {
        JsonObject user = q.account();
        BigDecimal unbooked = BigDecimal.ZERO;
        for (JsonObject log : q.store.table("walletLogs")) {
            BigDecimal amount = money(Json.str(log, "amount"));
            if (Json.lng(log, "accountId") == Json.lng(user, "id") && Json.num(log, "state") == 0 && amount.signum() > 0) {
                unbooked = unbooked.add(amount);
            }
        }
        return Json.obj("withdrawable", money(Json.str(user, "balance")), "unbooked", unbooked);
    }

    /** The value of a "configures" row by name (ExtractFee: the withdrawal fee in percent). */
    static Object configure(Request q) {
        JsonObject c = q.store.findBy("configures", "name", q.need("名称", "name"));
        if (c == null) throw ApiException.fail("没有该配置");
        return Json.str(c, "value");
    }

    /** type -1 all, 1 income, 0 expense; startTime/endTime (yyyy-MM-dd) bound the day. */
    static Object extractLog(Request q) {
        long me = q.accountId();
        int type = q.intParam("type", -1);
        String from = q.param("startTime"), to = q.param("endTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject log : Store.newestFirst(q.store.where("walletLogs", l -> Json.lng(l, "accountId") == me))) {
            String day = Json.str(log, "createTime").substring(0, 10);
            int sign = money(Json.str(log, "amount")).signum();
            if (from != null && day.compareTo(from) < 0 || to != null && day.compareTo(to) > 0) continue;
            if (type == 1 && sign < 0 || type == 0 && sign >= 0) continue;
            rows.add(log);
        }
        return q.page(rows);
    }

    /**
     * Takes the amount and its fee (the ExtractFee percent of it, charged on top) off the balance
     * and logs it, pending.
     */
    static Object balanceExtract(Request q) {
        JsonObject user = q.account();
        BigDecimal amount;
        try {
            amount = new BigDecimal(q.need("提现金额", "amount"));
        } catch (NumberFormatException e) {
            throw ApiException.fail("提现金额不正确");
        }
        if (amount.signum() <= 0 || amount.scale() > 2) throw ApiException.fail("提现金额不正确");
        JsonObject target = myExtractAccount(q, q.longParam("extractAccountId", -1));
        JsonObject fee = q.store.findBy("configures", "name", "ExtractFee");
        BigDecimal charge = amount.multiply(money(Json.str(fee, "value"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.UP);
        BigDecimal balance = money(Json.str(user, "balance"));
        if (amount.add(charge).compareTo(balance) > 0) throw ApiException.fail("可提现余额不足");
        user.addProperty("balance", balance.subtract(amount).subtract(charge));
        q.store.insert("walletLogs", Json.obj("accountId", Json.lng(user, "id"), "amount", amount.negate().setScale(2).toPlainString(),
                "message", "提现至" + Json.str(target, "account"), "state", 0, "extractAccountId", Json.lng(target, "id"),
                "fee", charge));
        return Reply.ok(null, "提现申请已提交");
    }

    static Object extractAccounts(Request q) {
        long me = q.accountId();
        return Json.array(q.store.where("extractAccounts", a -> Json.lng(a, "accountId") == me));
    }

    static Object extractAccountSave(Request q) {
        long me = q.accountId();
        int type = q.intParam("type", 0);
        if (type < 1 || type > 3) throw ApiException.fail("账户类型不正确");
        String account = q.need("账户", "account");
        JsonObject a = Json.obj("accountId", me, "type", type, "account", account,
                "name", type == 2 ? q.param("name") : q.need("姓名", "name"),
                "bankName", type == 1 ? q.need("银行名称", "bankName") : null);
        return Reply.ok(Json.lng(q.store.insert("extractAccounts", a), "id"), "添加成功");
    }

    static Object extractAccountDelete(Request q) {
        q.store.remove("extractAccounts", myExtractAccount(q, q.longParam("extractAccountId", -1)));
        return Reply.ok(null, "删除成功");
    }

    private static JsonObject myExtractAccount(Request q, long id) {
        JsonObject a = q.store.find("extractAccounts", id);
        if (a == null || Json.lng(a, "accountId") != q.accountId()) throw ApiException.fail("请选择提现账户");
        return a;
    }

    private static BigDecimal money(String s) {
        return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }
}
