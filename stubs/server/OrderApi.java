// Stand-in for the app's shop server (project shop-webcast): orders.
package server;

import com.google.gson.JsonObject;

/**
 * Orders ("orders": accountId, state, goods..., del) and after-sale requests ("refunds":
 * accountId, orderId, state). Order states as the app shows them: 0/1/3 待付款, 2 待发货,
 * 7 待收货, 8 待评价, 9 完成, 5/6/10 交易关闭.
 */
public final class OrderApi {
    private OrderApi() {
    }

    static void register(ShopServer s) {
        s.route("order/myOrderNum", OrderApi::myOrderNum);
    }

    /** Counts of the user's orders by tab (the app's OrderNumBean). */
    static Object myOrderNum(Request q) {
        long me = q.accountId();
        int all = 0, noPay = 0, noDelivery = 0, delivery = 0, complete = 0;
        for (JsonObject o : q.store.table("orders")) {
            if (Json.lng(o, "accountId") != me || Json.bool(o, "del")) continue;
            all++;
            switch (Json.num(o, "state")) {
                case 0:
                case 1:
                case 3:
                    noPay++;
                    break;
                case 2:
                    noDelivery++;
                    break;
                case 7:
                    delivery++;
                    break;
                case 8:
                    complete++;
                    break;
                default:
                    break;
            }
        }
        int refund = 0;
        for (JsonObject r : q.store.table("refunds")) {
            if (Json.lng(r, "accountId") == me && Json.num(r, "state") == 0) refund++;
        }
        return Json.obj("all", String.valueOf(all), "noPay", String.valueOf(noPay),
                "noDelivery", String.valueOf(noDelivery), "delivery", String.valueOf(delivery),
                "complete", String.valueOf(complete), "refund", String.valueOf(refund));
    }
}
