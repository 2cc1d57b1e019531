// Stand-in for the app's shop server (project shop-webcast): placing and paying orders, the
// user's orders, after-sale requests, logistics and reviews.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders ("orders": accountId, orderNo, state, orderType, payType, money, originalPrice,
 * appraisalPrice, couponPrice, bargainPrice, address..., goodsList of "orderGoods" lines, del),
 * payments started with Alipay/WeChat ("payments": orderNo, payType, price, state pending /
 * cancelled), after-sale requests ("refunds", states as OrderUtil.showStateView reads them: 0 under
 * review, 2 refused, 3 closed, 5 approved and waiting for the return's tracking number, 6 waiting
 * for the shop to receive), parcels ("expresses": logisticCode, shipperCode, state, traces),
 * reviews ("goodsStars"), coupons ("coupons" and the user's "couponAccounts": used, overTime,
 * orderId), bargains ("bargains": accountId, goodsId, price cut) and the user's "addresses".
 * Order states: 0 待付款, 2 待发货 (paid), 7 待收货 (shipped), 8 待评价 (received), 9 完成
 * (reviewed), 6 cancelled. Pay types: 0 Alipay, 1 WeChat, 2 balance, 4 bank transfer, 5 instalments.
 */
public final class OrdersApi {
    private OrdersApi() {
    }

    static void register(ShopServer s) {
        s.route("bargain/getBargain", OrdersApi::getBargain);
        s.route("configure/getAppraisalPrice", q -> Json.dbl(q.store.config, "appraisalPrice"));
        s.route("content/bankContent", q -> q.store.config("bank"));
        s.route("coupon/account/myCouponList", OrdersApi::myCouponList);
        s.route("order/create", OrdersApi::create);
        s.route("order/createCart", OrdersApi::createCart);
        s.route("pay/pay", OrdersApi::pay);
        s.route("pay/cancelPay", OrdersApi::cancelPay);
        s.route("order/createGradingOrder", OrdersApi::createGradingOrder);
        s.route("order/gradingPaySurplusPrice", q -> money(surplus(myOrder(q, q.longParam("orderId", -1)))));
        s.route("pay/gradingPay", OrdersApi::gradingPay);
        s.route("order/page", OrdersApi::page);
        s.route("order/detail", q -> view(q, myOrder(q, q.longParam("orderId", -1))));
        s.route("order/cancel", OrdersApi::cancel);
        s.route("order/delOrder", OrdersApi::delOrder);
        s.route("order/confirmReceipt", OrdersApi::confirmReceipt);
        s.route("order/setOrderAddress", OrdersApi::setOrderAddress);
        s.route("express/v1/queryCno", OrdersApi::queryCno);
        s.route("order/refundOnlyMoney", OrdersApi::refundOnlyMoney);
        s.route("order/refundMoneyGoods", OrdersApi::refundMoneyGoods);
        s.route("order/refundList", OrdersApi::refundList);
        s.route("order/cancelRefund", OrdersApi::cancelRefund);
        s.route("order/refundLogisticsNo", OrdersApi::refundLogisticsNo);
        s.route("goods/star/evaluate", OrdersApi::evaluate);
        s.route("goods/star/goodsStarByOrderId", OrdersApi::starsByOrder);
        s.route("goods/star/myComments", OrdersApi::myComments);
        // Orders of the seed that name one goods (goodsId, num, price) get their goods line; one
        // without createTime (unpaid) or sendTime (shipped) was placed or shipped at the start.
        for (JsonObject o : s.store.table("orders")) {
            if (!o.has("createTime")) o.addProperty("createTime", Store.now());
            if (Json.num(o, "state") == 7 && !o.has("sendTime")) o.addProperty("sendTime", Store.now());
            if (!o.has("goodsList")) {
                JsonObject g = s.store.find("goods", Json.lng(o, "goodsId"));
                JsonArray lines = new JsonArray();
                if (g != null) lines.add(line(s.store, o, g, Math.max(1, Json.num(o, "num"))));
                o.add("goodsList", lines);
                double price = Json.dbl(o, "price");
                if (!o.has("originalPrice")) o.addProperty("originalPrice", price);
                if (!o.has("money")) o.addProperty("money", price);
            }
        }
    }

    // ---------------------------------------------------------------- before the order

    /** The price the user's friends have cut from the goods so far (data null without a bargain). */
    static Object getBargain(Request q) {
        long me = q.accountId();
        long goodsId = q.longParam("goodsId", -1);
        return q.store.accountRow("bargains", me, "goodsId", goodsId);
    }

    /** "true": coupons the user may use now; "false": used or expired ones. */
    static Object myCouponList(Request q) {
        long me = q.accountId();
        JsonArray usable = new JsonArray(), unusable = new JsonArray();
        for (JsonObject c : Store.newestFirst(q.store.table("couponAccounts"))) {
            if (Json.lng(c, "accountId") != me) continue;
            JsonObject o = Json.copy(c);
            o.add("coupon", q.store.find("coupons", Json.lng(c, "couponId")));
            o.addProperty("status", usable(c) ? 0 : Json.bool(c, "used") ? 1 : 2);
            (usable(c) ? usable : unusable).add(o);
        }
        JsonObject data = new JsonObject();
        data.add("true", usable);
        data.add("false", unusable);
        return data;
    }

    // ---------------------------------------------------------------- placing and paying

    /** Buy now: one goods, the address, the appraisal service (YES/NO) and coupons. */
    static Object create(Request q) {
        JsonObject user = q.account();
        JsonObject g = q.store.find("goods", q.longParam("goodsId", -1));
        if (g == null || Json.num(g, "sellState") != 1) throw ApiException.fail("商品已下架");
        JsonObject order = newOrder(q, user);
        boolean taken = false;
        try {
            takeStock(g, 1);
            taken = true;
            ((JsonArray) order.get("goodsList")).add(line(q.store, order, g, 1));
            JsonObject bargain = (JsonObject) getBargain(q);
            order.addProperty("bargainPrice", bargain == null ? 0 : Json.dbl(bargain, "price"));
            order.addProperty("roomId", Json.lng(g, "roomId"));
            price(q, order, "YES".equals(q.param("isAppraisal")), q.param("couponIds"));
        } catch (ApiException e) {
            // the order is not placed: its row and the goods taken go back
            q.store.remove("orders", order);
            if (taken) g.addProperty("stock", Json.lng(g, "stock") + 1);
            for (JsonObject c : q.store.where("couponAccounts", c -> Json.lng(c, "orderId") == Json.lng(order, "id"))) {
                c.addProperty("used", 0);
                c.remove("orderId");
            }
            throw e;
        }
        return Reply.ok(Json.obj("id", String.valueOf(Json.lng(order, "id")), "orderNo", Json.str(order, "orderNo")), "下单成功");
    }

    /** Checkout of cart rows (cartIds): one order with their goods; the rows leave the cart. */
    static Object createCart(Request q) {
        JsonObject user = q.account();
        List<JsonObject> rows = new ArrayList<>();
        for (String id : q.need("购物车商品", "cartIds").split(",")) {
            JsonObject c = q.store.find("carts", Long.parseLong(id.trim()));
            if (c == null || Json.lng(c, "accountId") != Json.lng(user, "id")) throw ApiException.fail("购物车商品不存在");
            rows.add(c);
        }
        for (JsonObject c : rows) {
            JsonObject g = q.store.find("goods", Json.lng(c, "goodsId"));
            if (g == null || Json.num(g, "sellState") != 1) throw ApiException.fail("商品已下架");
            if (Json.lng(g, "stock") < Math.max(1, Json.num(c, "num"))) throw ApiException.fail("「" + Json.str(g, "name") + "」库存不足");
        }
        JsonObject order = newOrder(q, user);
        for (JsonObject c : rows) {
            JsonObject g = q.store.find("goods", Json.lng(c, "goodsId"));
            takeStock(g, Math.max(1, Json.num(c, "num")));
            ((JsonArray) order.get("goodsList")).add(line(q.store, order, g, Math.max(1, Json.num(c, "num"))));
        }
        for (JsonObject c : rows) q.store.remove("carts", c);
        price(q, order, false, null);
        return Reply.ok(Json.str(order, "orderNo"), "下单成功");
    }

    /**
     * payType 2: balance, with the pay password; 4: bank transfer (the order waits for the money);
     * 0/1: Alipay/WeChat, answered with what their SDKs take, the payment pending until paid or
     * cancelled.
     */
    static Object pay(Request q) {
        JsonObject user = q.account();
        JsonObject order = orderByNo(q, user);
        if (!unpaid(order)) throw ApiException.fail("订单状态已改变，请刷新");
        int payType = q.intParam("payType", -1);
        double due = Json.dbl(order, "money");
        switch (payType) {
            case 2:
                payByBalance(q, user, due);
                paid(order, 2);
                return Reply.ok(null, "支付成功");
            case 4:
                order.addProperty("payType", 4);
                return Reply.ok(null, "请按页面信息完成银行转账");
            case 0:
            case 1:
                return Reply.ok(startPayment(q, order, Json.str(order, "orderNo"), payType, due), "成功");
            default:
                throw ApiException.fail("不支持的支付方式");
        }
    }

    /** The Alipay/WeChat payment of the order (or instalment) number did not complete. */
    static Object cancelPay(Request q) {
        q.account();
        String no = q.need("订单号", "orderNo");
        int n = 0;
        for (JsonObject p : q.store.where("payments", p -> no.equals(Json.str(p, "orderNo")) && "pending".equals(Json.str(p, "state")))) {
            p.addProperty("state", "cancelled");
            n++;
        }
        return Reply.ok(n, "已取消支付");
    }

    /** Turns the order into one paid in instalments; data.orderNo is the number instalments pay. */
    static Object createGradingOrder(Request q) {
        JsonObject order = myOrder(q, q.longParam("orderId", -1));
        if (!unpaid(order)) throw ApiException.fail("订单状态已改变，请刷新");
        if (Json.str(order, "gradingNo") == null) {
            order.addProperty("gradingNo", Json.str(order, "orderNo") + "F");
            order.addProperty("paidPrice", 0);
        }
        order.addProperty("payType", 5);
        return Json.obj("orderNo", Json.str(order, "gradingNo"), "surplusPrice", money(surplus(order)));
    }

    /** One instalment of payPrice (at most what is still due); the last one pays the order. */
    static Object gradingPay(Request q) {
        JsonObject user = q.account();
        String no = q.need("订单号", "orderNo");
        JsonObject order = null;
        for (JsonObject o : q.store.table("orders")) {
            if (no.equals(Json.str(o, "gradingNo")) && Json.lng(o, "accountId") == Json.lng(user, "id")) order = o;
        }
        if (order == null) throw ApiException.fail("订单不存在");
        if (!unpaid(order)) throw ApiException.fail("订单状态已改变，请刷新");
        double price;
        try {
            price = Double.parseDouble(q.need("支付金额", "payPrice").trim());
        } catch (NumberFormatException e) {
            throw ApiException.fail("请输入正确的金额");
        }
        if (price <= 0) throw ApiException.fail("请输入正确的金额");
        if (price > surplus(order) + 0.001) throw ApiException.fail("支付金额不能超过剩余金额¥" + money(surplus(order)));
        int payType = q.intParam("payType", -1);
        if (payType == 0 || payType == 1) return Reply.ok(startPayment(q, order, no, payType, price), "成功");
        if (payType != 2) throw ApiException.fail("不支持的支付方式");
        payByBalance(q, user, price);
        order.addProperty("paidPrice", money(Json.dbl(order, "paidPrice") + price));
        if (surplus(order) <= 0.001) paid(order, 5);
        return Reply.ok(money(surplus(order)), "支付成功");
    }

    // ---------------------------------------------------------------- the user's orders

    /** state 0 lists every unpaid state (0, 1, 3); no state: all but the deleted. */
    static Object page(Request q) {
        long me = q.accountId();
        String state = q.param("state");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : Store.newestFirst(q.store.table("orders"))) {
            if (Json.lng(o, "accountId") != me || Json.bool(o, "del")) continue;
            if (state != null && !("0".equals(state) ? unpaid(o) : String.valueOf(Json.num(o, "state")).equals(state))) continue;
            rows.add(view(q, o));
        }
        return q.page(rows);
    }

    static Object cancel(Request q) {
        JsonObject order = myOrder(q, q.longParam("orderId", -1));
        if (!unpaid(order)) throw ApiException.fail("订单已支付，不能取消");
        order.addProperty("state", 6);
        for (JsonElement l : order.getAsJsonArray("goodsList")) {
            JsonObject g = q.store.find("goods", Json.lng(l.getAsJsonObject(), "goodsId"));
            if (g != null) g.addProperty("stock", Json.lng(g, "stock") + Json.lng(l.getAsJsonObject(), "num"));
        }
        for (JsonObject c : q.store.where("couponAccounts", c -> Json.lng(c, "orderId") == Json.lng(order, "id"))) {
            c.addProperty("used", 0);
            c.remove("orderId");
        }
        return Reply.ok(null, "订单已取消");
    }

    static Object delOrder(Request q) {
        JsonObject order = myOrder(q, q.longParam("orderId", -1));
        int state = Json.num(order, "state");
        if (state != 5 && state != 6 && state != 9 && state != 10) throw ApiException.fail("该订单不能删除");
        order.addProperty("del", true);
        return Reply.ok(null, "订单已删除");
    }

    static Object confirmReceipt(Request q) {
        JsonObject order = myOrder(q, q.longParam("orderId", -1));
        if (Json.num(order, "state") != 7) throw ApiException.fail("订单还未发货");
        order.addProperty("state", 8);
        order.addProperty("finishTime", Store.now());
        return Reply.ok(null, "已确认收货");
    }

    /** Changes an unpaid order's address (addressId), appraisal service (YES/NO) or coupons. */
    static Object setOrderAddress(Request q) {
        JsonObject user = q.account();
        JsonObject order = orderByNo(q, user);
        if (!unpaid(order)) throw ApiException.fail("订单已支付，不能修改");
        String addressId = q.param("addressId");
        if (addressId != null) {
            JsonObject a = q.store.find("addresses", Long.parseLong(addressId));
            if (a == null || Json.lng(a, "accountId") != Json.lng(user, "id")) throw ApiException.fail("地址不存在");
            setAddress(order, a);
        }
        String appraisal = q.param("isAppraisal");
        String coupons = q.param("couponIds");
        if (appraisal != null || coupons != null) {
            price(q, order, appraisal != null ? "YES".equals(appraisal) : Json.dbl(order, "appraisalPrice") > 0, coupons);
            order.addProperty("haveUpdateMoney", 1);
        }
        return Reply.ok(view(q, order), "修改成功");
    }

    static Object queryCno(Request q) {
        q.account();
        JsonObject e = q.store.findBy("expresses", "logisticCode", q.need("物流单号", "logisticsNo"));
        if (e == null) throw ApiException.fail("暂无物流信息");
        return e;
    }

    // ---------------------------------------------------------------- after-sale

    /** Refund of a paid order that is not shipped yet: the whole order. */
    static Object refundOnlyMoney(Request q) {
        JsonObject order = myOrder(q, q.longParam("orderId", -1));
        if (Json.num(order, "state") != 2) throw ApiException.fail("该订单不能申请仅退款");
        String reason = q.need("退款原因", "reason");
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement l : order.getAsJsonArray("goodsList")) lines.add(l.getAsJsonObject());
        JsonObject refund = newRefund(q, order, 0, reason, lines, Json.dbl(order, "money"));
        return Reply.ok(Json.lng(refund, "id"), "退款申请已提交");
    }

    /**
     * Return of goods: ids "lineId_num,..." (all lines when empty), type 1 received / 2 not
     * received, the reason and up to six photos img1..img6.
     */
    static Object refundMoneyGoods(Request q) {
        JsonObject order = myOrder(q, q.longParam("orderId", -1));
        int state = Json.num(order, "state");
        if (state != 7 && state != 8) throw ApiException.fail("该订单不能申请退货退款");
        String reason = q.need("退款原因", "reason");
        int type = q.intParam("type", 1);
        List<JsonObject> lines = new ArrayList<>();
        double money = 0;
        String ids = q.param("ids");
        for (JsonElement e : order.getAsJsonArray("goodsList")) {
            JsonObject l = e.getAsJsonObject();
            int num = ids == null ? Json.num(l, "num") : 0;
            if (ids != null) {
                for (String id : ids.split(",")) {
                    String[] p = id.trim().split("_");
                    if (p[0].equals(String.valueOf(Json.lng(l, "id")))) num = Math.min(Json.num(l, "num"), p.length > 1 ? Integer.parseInt(p[1]) : Json.num(l, "num"));
                }
            }
            if (num <= 0) continue;
            JsonObject copy = Json.copy(l);
            copy.addProperty("num", num);
            lines.add(copy);
            money += Json.dbl(l, "price") * num;
        }
        if (lines.isEmpty()) throw ApiException.fail("请选择需要退货退款的商品");
        JsonObject refund = newRefund(q, order, type, reason, lines, Math.min(money, Json.dbl(order, "money")));
        for (int i = 1; i <= 6; i++) {
            String path = q.saveFile("img" + i);
            if (path != null) refund.addProperty("img" + i, path);
        }
        return Reply.ok(Json.lng(refund, "id"), "退货申请已提交");
    }

    static Object refundList(Request q) {
        long me = q.accountId();
        String state = q.param("state"), type = q.param("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : Store.newestFirst(q.store.table("refunds"))) {
            if (Json.lng(r, "accountId") != me) continue;
            if (state != null && !state.equals(String.valueOf(Json.num(r, "state")))) continue;
            if (type != null && !type.equals(String.valueOf(Json.num(r, "type")))) continue;
            rows.add(r);
        }
        return q.page(rows);
    }

    /** Closes an application still under review or waiting for the return; it can't be made again. */
    static Object cancelRefund(Request q) {
        JsonObject r = myRefund(q);
        if (Json.num(r, "state") != 0 && Json.num(r, "state") != 5) throw ApiException.fail("该申请不能关闭");
        r.addProperty("state", 3);
        JsonObject order = q.store.find("orders", Json.lng(r, "orderId"));
        if (order != null) order.addProperty("refundState", 2);
        return Reply.ok(null, "售后申请已关闭");
    }

    static Object refundLogisticsNo(Request q) {
        JsonObject r = myRefund(q);
        if (Json.num(r, "state") != 5) throw ApiException.fail("申请还未通过审核");
        r.addProperty("logisticsNo", q.need("退货物流单号", "logisticsNo").trim());
        r.addProperty("state", 6);
        return Reply.ok(null, "物流单号已提交");
    }

    // ---------------------------------------------------------------- reviews

    /**
     * num reviews: starNumN (1-5), contentN, orderGoodsIdN and photos imgN_M, of lines of the
     * user's received orders; an order whose lines are all reviewed is complete.
     */
    static Object evaluate(Request q) {
        JsonObject user = q.account();
        int num = q.intParam("num", 0);
        if (num <= 0) throw ApiException.fail("请对商品进行评价");
        List<JsonObject> lines = new ArrayList<>();
        for (int i = 1; i <= num; i++) {
            int star = q.intParam("starNum" + i, 0);
            if (star < 1 || star > 5) throw ApiException.fail("请对商品满意度进行评分");
            q.need("评价内容", "content" + i);
            JsonObject l = q.store.find("orderGoods", q.longParam("orderGoodsId" + i, -1));
            JsonObject order = l == null ? null : q.store.find("orders", Json.lng(l, "orderId"));
            if (order == null || Json.lng(order, "accountId") != Json.lng(user, "id")) throw ApiException.fail("订单商品不存在");
            if (Json.num(order, "state") != 8 || Json.bool(l, "evaluated")) throw ApiException.fail("该商品不能评价");
            lines.add(l);
        }
        for (int i = 1; i <= num; i++) {
            JsonObject l = lines.get(i - 1);
            JsonObject star = Json.obj("accountId", Json.lng(user, "id"), "orderId", Json.lng(l, "orderId"),
                    "orderGoodsId", Json.lng(l, "id"), "goodsId", Json.lng(l, "goodsId"), "goodsName", Json.str(l, "goodsName"),
                    "skuCode", Json.str(l, "skuCode"), "skuImg", Json.str(l, "skuImg"), "price", Json.dbl(l, "price"),
                    "goodsNum", Json.num(l, "num"), "starNum", q.intParam("starNum" + i, 0), "content", q.param("content" + i));
            for (int j = 1; j <= 6; j++) {
                String path = q.saveFile("img" + i + "_" + j);
                if (path != null) star.addProperty("img" + j, path);
            }
            q.store.insert("goodsStars", star);
            l.addProperty("evaluated", true);
        }
        for (JsonObject l : lines) {
            JsonObject order = q.store.find("orders", Json.lng(l, "orderId"));
            boolean all = true;
            for (JsonElement e : order.getAsJsonArray("goodsList")) all &= Json.bool(e.getAsJsonObject(), "evaluated");
            if (all) order.addProperty("state", 9);
        }
        return Reply.ok(num, "评价成功");
    }

    static Object starsByOrder(Request q) {
        long me = q.accountId();
        long orderId = q.longParam("orderId", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : q.store.table("goodsStars")) {
            if (Json.lng(s, "accountId") == me && Json.lng(s, "orderId") == orderId) rows.add(starView(q, s));
        }
        return Json.array(rows);
    }

    static Object myComments(Request q) {
        long me = q.accountId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : Store.newestFirst(q.store.table("goodsStars"))) {
            if (Json.lng(s, "accountId") == me) rows.add(starView(q, s));
        }
        return q.page(rows);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject starView(Request q, JsonObject s) {
        JsonObject o = Json.copy(s);
        JsonObject author = q.store.find("users", Json.lng(s, "accountId"));
        o.add("userInfo", Json.obj("head", Json.str(author, "head"), "nick", Json.str(author, "nick")));
        return o;
    }

    /** A new unpaid order of the user to the address addressId. */
    private static JsonObject newOrder(Request q, JsonObject user) {
        long me = Json.lng(user, "id");
        JsonObject a = q.store.find("addresses", q.longParam("addressId", -1));
        if (a == null || Json.lng(a, "accountId") != me) throw ApiException.fail("请添加收货地址");
        JsonObject order = Json.obj("accountId", me, "state", 0, "orderType", 0, "payType", 0, "refundState", 0,
                "haveUpdateMoney", 0, "remark", q.param("remark"), "goodsList", new JsonArray());
        setAddress(order, a);
        q.store.insert("orders", order);
        order.addProperty("orderNo", "DS" + Store.now().replaceAll("\\D", "").substring(0, 8) + String.format("%04d", Json.lng(order, "id")));
        return order;
    }

    /** A goods line of the order (kept in "orderGoods" too, where reviews and refunds find it). */
    private static JsonObject line(Store store, JsonObject order, JsonObject g, int num) {
        return store.insert("orderGoods", Json.obj("orderId", Json.lng(order, "id"), "goodsId", Json.lng(g, "id"),
                "goodsName", Json.str(g, "name"), "skuCode", Json.str(g, "describe"), "skuImg", Json.str(g, "thumbnail"),
                "price", Json.dbl(g, "price"), "num", num, "state", Json.num(g, "sellState") == 1 ? 0 : 1));
    }

    private static void takeStock(JsonObject g, int num) {
        if (Json.lng(g, "stock") < num) throw ApiException.fail("「" + Json.str(g, "name") + "」库存不足");
        g.addProperty("stock", Json.lng(g, "stock") - num);
    }

    /**
     * money = goods - bargain - coupons + appraisal fee (not below 0); couponIds (the user's
     * unused coupons) replace the ones the order held.
     */
    private static void price(Request q, JsonObject order, boolean appraisal, String couponIds) {
        double goods = 0;
        for (JsonElement l : order.getAsJsonArray("goodsList")) goods += Json.dbl(l.getAsJsonObject(), "price") * Json.num(l.getAsJsonObject(), "num");
        order.addProperty("originalPrice", money(goods));
        order.addProperty("appraisalPrice", appraisal ? Json.dbl(q.store.config, "appraisalPrice") : 0);
        if (couponIds != null) {
            long orderId = Json.lng(order, "id");
            for (JsonObject c : q.store.where("couponAccounts", c -> Json.lng(c, "orderId") == orderId)) {
                c.addProperty("used", 0);
                c.remove("orderId");
            }
            double off = 0;
            for (String id : couponIds.split(",")) {
                if (id.trim().isEmpty()) continue;
                JsonObject c = q.store.find("couponAccounts", Long.parseLong(id.trim()));
                JsonObject coupon = c == null ? null : q.store.find("coupons", Json.lng(c, "couponId"));
                if (coupon == null || Json.lng(c, "accountId") != Json.lng(order, "accountId") || !usable(c)) {
                    throw ApiException.fail("优惠券不可用");
                }
                if (goods < Json.dbl(coupon, "restrictPrice")) throw ApiException.fail("未达到优惠券使用金额");
                c.addProperty("used", 1);
                c.addProperty("orderId", orderId);
                off += Json.dbl(coupon, "deductionPrice");
            }
            order.addProperty("couponPrice", money(off));
        }
        double total = goods - Json.dbl(order, "bargainPrice") - Json.dbl(order, "couponPrice") + Json.dbl(order, "appraisalPrice");
        order.addProperty("money", money(Math.max(0, total)));
    }

    /** Not used yet and not expired. */
    private static boolean usable(JsonObject couponAccount) {
        String over = Json.str(couponAccount, "overTime");
        return !Json.bool(couponAccount, "used") && (over == null || over.compareTo(Store.now()) >= 0);
    }

    private static void setAddress(JsonObject order, JsonObject a) {
        order.addProperty("addressId", Json.lng(a, "id"));
        order.addProperty("addressName", Json.str(a, "name"));
        order.addProperty("addressPhone", Json.str(a, "mobile"));
        order.addProperty("address", Json.str(a, "sheng") + Json.str(a, "shi") + Json.str(a, "qu") + Json.str(a, "address"));
    }

    private static void payByBalance(Request q, JsonObject user, double price) {
        String password = Json.str(user, "payPassword");
        if (password == null) throw ApiException.fail("请先设置支付密码");
        if (!password.equals(q.param("payPsw"))) throw ApiException.fail("支付密码错误");
        if (Json.dbl(user, "balance") + 0.001 < price) throw ApiException.fail("余额不足");
        user.addProperty("balance", money(Json.dbl(user, "balance") - price));
    }

    /** What the Alipay SDK (an order string) or the WeChat SDK (the prepay parameters) takes. */
    private static Object startPayment(Request q, JsonObject order, String no, int payType, double price) {
        JsonObject p = q.store.insert("payments", Json.obj("accountId", Json.lng(order, "accountId"), "orderNo", no,
                "payType", payType, "price", money(price), "state", "pending"));
        String tradeNo = "PAY" + Json.lng(p, "id");
        p.addProperty("tradeNo", tradeNo);
        if (payType == 0) {
            // The order string has no sign, sign_type or biz_content, and its app_id is fixed. A
            // real Alipay merchant server passes the Alipay app SDK an order string that it has
            // signed over those parameters with its private key.
            return "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + tradeNo + "&total_amount=" + money(price);
        }
        // The appid, partnerid and sign here are fixed, and the stub makes up its own prepayid.
        // With WeChat Pay, the prepay id comes from WeChat's unified order API, and the sign is
        // computed over these fields with the merchant key.
        return Json.obj("appid", "standin", "partnerid", "standin", "prepayid", tradeNo, "package", "Sign=WXPay",
                "noncestr", Long.toHexString(System.nanoTime()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "standin");
    }

    private static void paid(JsonObject order, int payType) {
        order.addProperty("state", 2);
        order.addProperty("payType", payType);
        order.addProperty("payTime", Store.now());
    }

    private static boolean unpaid(JsonObject order) {
        int s = Json.num(order, "state");
        return s == 0 || s == 1 || s == 3;
    }

    private static double surplus(JsonObject order) {
        return Json.dbl(order, "money") - Json.dbl(order, "paidPrice");
    }

    private static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static JsonObject myOrder(Request q, long id) {
        JsonObject order = q.store.find("orders", id);
        if (order == null || Json.lng(order, "accountId") != q.accountId() || Json.bool(order, "del")) throw ApiException.fail("订单不存在");
        return order;
    }

    private static JsonObject orderByNo(Request q, JsonObject user) {
        JsonObject order = q.store.findBy("orders", "orderNo", q.need("订单号", "orderNo"));
        if (order == null || Json.lng(order, "accountId") != Json.lng(user, "id")) throw ApiException.fail("订单不存在");
        return order;
    }

    private static JsonObject myRefund(Request q) {
        JsonObject r = q.store.find("refunds", q.longParam("refundOrderId", -1));
        if (r == null || Json.lng(r, "accountId") != q.accountId()) throw ApiException.fail("售后申请不存在");
        return r;
    }

    /** One application per order: the order's refundState becomes 1 (after-sale in progress). */
    private static JsonObject newRefund(Request q, JsonObject order, int type, String reason, List<JsonObject> lines, double money) {
        if (Json.num(order, "refundState") != 0) throw ApiException.fail("每个订单只能申请一次售后");
        JsonObject refund = q.store.insert("refunds", Json.obj("accountId", Json.lng(order, "accountId"), "orderId", Json.lng(order, "id"),
                "type", type, "state", 0, "reason", reason, "money", money(money), "goodsList", Json.array(lines)));
        refund.addProperty("no", "SH" + Json.str(order, "orderNo").replaceAll("\\D", "") + Json.lng(refund, "id"));
        order.addProperty("refundState", 1);
        return refund;
    }

    /** The order as the app's OrderListBean reads it. */
    private static JsonObject view(Request q, JsonObject o) {
        JsonObject v = Json.copy(o);
        v.addProperty("goodsId", String.valueOf(Json.lng(o, "goodsId") != 0 ? Json.lng(o, "goodsId")
                : o.getAsJsonArray("goodsList").size() > 0 ? Json.lng(o.getAsJsonArray("goodsList").get(0).getAsJsonObject(), "goodsId") : 0));
        return v;
    }
}
