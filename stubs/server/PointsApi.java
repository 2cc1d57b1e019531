// Stand-in for the app's shop server (project shop-webcast): points, membership, the user's
// store, invitations and feedback.
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Points exchange (shop/integral/exchange, pageMyExchange: rows of "integralExchanges":
 * accountId, integralId, name, image, integral, addressId, logistics), the points record
 * ("integralOrders": accountId, taskId, name, integral +/-), daily tasks ("dailyTasks": id, name,
 * value; done today when an integralOrders row of that taskId is from today), buying the
 * membership ("memberOrders": accountId, orderNo, payType, money, state 0 unpaid), share links
 * (config.h5 + page), the store's contact phone (users.shopMobile) and feedback ("suggests").
 */
public final class PointsApi {
    private PointsApi() {
    }

    static void register(ShopServer s) {
        s.route("shop/integral/exchange", PointsApi::exchange);
        s.route("shop/integral/pageMyExchange", PointsApi::pageMyExchange);
        s.route("account/user/integralOrder", PointsApi::integralOrder);
        s.route("configure/dailyTasks", PointsApi::dailyTasks);
        s.route("account/user/payMember", PointsApi::payMember);
        s.route("share/getShopShareUrl", q -> h5(q, "/store?shopId=" + q.accountId()));
        s.route("share/getInviteFriendsShareUrl", q -> h5(q, "/register?inviteCode=" + inviteCode(q.account())));
        s.route("account/user/updateShopMobile", PointsApi::updateShopMobile);
        s.route("suggest/save", PointsApi::saveSuggest);
    }

    /**
     * Takes the points off and records the exchange. Goods (type 0) go to one of the user's
     * addresses (addressId); a coupon (type 1) goes into the user's coupons at once.
     */
    static Object exchange(Request q) {
        JsonObject user = q.account();
        long me = Json.lng(user, "id");
        JsonObject item = q.store.find("integralGoods", q.longParam("integralId", -1));
        if (item == null) throw ApiException.fail("兑换的商品不存在");
        int type = Json.num(item, "type");
        JsonObject address = null;
        if (type == 0) {
            address = q.store.find("addresses", q.longParam("addressId", -1));
            if (address == null || Json.lng(address, "accountId") != me) throw ApiException.fail("请选择收货地址");
        }
        long cost = Json.lng(item, "integral");
        if (Json.lng(user, "integral") < cost) throw ApiException.fail("积分不足");
        user.addProperty("integral", Json.lng(user, "integral") - cost);
        item.addProperty("salesVolume", Json.lng(item, "salesVolume") + 1);
        JsonObject row = q.store.insert("integralExchanges", Json.obj(
                "accountId", me,
                "integralId", Json.lng(item, "id"),
                "type", type,
                "name", Json.str(item, "name"),
                "image", Json.str(item, "image"),
                "integral", cost,
                "addressId", address == null ? null : Json.lng(address, "id"),
                "logistics", null));
        q.store.insert("integralOrders", Json.obj(
                "accountId", me, "taskId", 0, "name", "积分兑换：" + Json.str(item, "name"), "integral", -cost));
        if (type == 1) {
            JsonObject coupon = q.store.find("coupons", Json.lng(item, "ids"));
            Calendar over = Calendar.getInstance();
            over.add(Calendar.DAY_OF_MONTH, coupon == null ? 30 : Json.num(coupon, "overdueDay"));
            q.store.insert("couponAccounts", Json.obj(
                    "accountId", me, "couponId", Json.lng(item, "ids"), "type", 0,
                    "overTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(over.getTime()), "used", 0));
        }
        return Reply.ok(Json.lng(row, "id"), "兑换成功");
    }

    static Object pageMyExchange(Request q) {
        long me = q.accountId();
        return q.page(Store.newestFirst(q.store.where("integralExchanges", r -> Json.lng(r, "accountId") == me)));
    }

    /** The user's points record, newest first. */
    static Object integralOrder(Request q) {
        long me = q.accountId();
        return Json.array(Store.newestFirst(q.store.where("integralOrders", r -> Json.lng(r, "accountId") == me)));
    }

    /** The daily tasks; completed holds the time the task was done today, else null. */
    static Object dailyTasks(Request q) {
        long me = q.accountId();
        String today = Store.now().substring(0, 10);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : GoodsApi.sorted(q.store.table("dailyTasks"))) {
            JsonObject o = Json.copy(task);
            String done = null;
            for (JsonObject r : q.store.table("integralOrders")) {
                String time = Json.str(r, "createTime");
                if (Json.lng(r, "accountId") == me && Json.lng(r, "taskId") == Json.lng(task, "id")
                        && time != null && time.startsWith(today)) done = time;
            }
            o.addProperty("completed", done);
            rows.add(o);
        }
        return Json.array(rows);
    }

    /**
     * An unpaid membership order (payType 0 Alipay, 1 WeChat) for config.memberPrice; data is what
     * the payment SDK would be given: the order string (Alipay) or the prepay parameters (WeChat).
     */
    static Object payMember(Request q) {
        JsonObject user = q.account();
        String payType = q.need("支付方式", "payType");
        if (!"0".equals(payType) && !"1".equals(payType)) throw ApiException.fail("不支持的支付方式");
        BigDecimal price = new BigDecimal(Json.str(q.store.config, "memberPrice"));
        BigDecimal money;
        try {
            money = new BigDecimal(q.need("金额", "money"));
        } catch (NumberFormatException e) {
            throw ApiException.fail("金额不正确");
        }
        if (money.compareTo(price) != 0) throw ApiException.fail("金额不正确");
        String orderNo = "VIP" + System.currentTimeMillis() + Json.lng(user, "id");
        q.store.insert("memberOrders", Json.obj(
                "accountId", Json.lng(user, "id"), "orderNo", orderNo, "payType", Integer.parseInt(payType),
                "money", money.toPlainString(), "state", 0));
        if ("0".equals(payType)) {
            return Reply.ok("out_trade_no=" + orderNo + "&total_amount=" + money.toPlainString() + "&subject=开通会员", "下单成功");
        }
        return Reply.ok(Json.obj("appid", "stand-in", "partnerid", "stand-in", "prepayid", orderNo,
                "noncestr", Long.toHexString(System.nanoTime()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", "stand-in"), "下单成功");
    }

    static Object updateShopMobile(Request q) {
        JsonObject user = q.account();
        String mobile = q.need("手机号", "mobile");
        if (!mobile.matches("1\\d{10}")) throw ApiException.fail("请输入正确的手机号");
        user.addProperty("shopMobile", mobile);
        return Reply.ok(null, "保存成功");
    }

    static Object saveSuggest(Request q) {
        long me = q.accountId();
        String content = q.need("反馈内容", "content");
        q.store.insert("suggests", Json.obj("accountId", me, "content", content, "contact", q.param("contact")));
        return Reply.ok(null, "提交成功");
    }

    // ---------------------------------------------------------------- helpers

    /** A page of the H5 site (config.h5) for the logged-in user. */
    private static Object h5(Request q, String page) {
        q.account();
        return Reply.ok(Json.str(q.store.config, "h5") + page, "成功");
    }

    private static String inviteCode(JsonObject user) {
        return Long.toString(100000 + Json.lng(user, "id"), 36).toUpperCase();
    }
}
