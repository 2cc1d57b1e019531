/*
 * Sends order, after-sale and logistics requests for OrderCloudApi endpoints through the shared
 * httpTool. Apart from httpOrderGoodsCanPay, every method first calls
 * checkSessionIdNull(sessionId) and builds nothing when it returns true; otherwise it fills a
 * string map with sessionId plus its own keys and posts it with httpLoadPost. Long ids are
 * converted with String.valueOf, optional strings are added only when non-empty, and -1 drops a
 * state or type filter. The return-goods refund is the only multipart call: its text fields and up
 * to six image files go together through httpLoadFile.
 */
package com.xp.dszb.http.tool;

import android.text.TextUtils;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.OrderCloudApi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：订单、退款、物流接口
 * Lazy singleton: the httpTool passed after the first getInstance call is ignored.
 */
public class OrderHttpTool extends BaseHttpTool {

    /**
     * Created by the first getInstance call and shared afterwards by all callers.
     */
    private static OrderHttpTool orderHttpTool;

    private OrderHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static OrderHttpTool getInstance(HttpTool httpTool) {
        if (orderHttpTool == null) {
            orderHttpTool = new OrderHttpTool(httpTool);
        }
        return orderHttpTool;
    }

    /**
     * 立即购买提交订单
     */
    public void httpCreateOrder(String sessionId, long goodsId, long addressId, String remark, String isAppraisal, String couponIds, ResultListener resultListener) {
        // Without a session no order map is built and resultListener is not called from here.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // The long ids are turned into text, e.g. goodsId 1024 becomes "1024"; zero or
            // negative ids are not rejected here.
            map.put("goodsId", String.valueOf(goodsId));
            map.put("addressId", String.valueOf(addressId));
            // remark, isAppraisal and couponIds are all optional, so an order with none of them
            // sends only sessionId, goodsId and addressId.
            if (!TextUtils.isEmpty(remark)) {
                map.put("remark", remark);
            }
            if (!TextUtils.isEmpty(isAppraisal)) {
                map.put("isAppraisal", isAppraisal);
            }
            if (!TextUtils.isEmpty(couponIds)) {
                map.put("couponIds", couponIds);
            }
            httpTool.httpLoadPost(OrderCloudApi.ORDER_CREATE, map, resultListener);
        }
    }

    /**
     * 购物车提交订单
     */
    public void httpCreateCart(String sessionId, long addressId, String cartIds, String remark, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("addressId", String.valueOf(addressId));
            // cartIds is put as given with no emptiness check, unlike the optional remark that
            // follows.
            map.put("cartIds", cartIds);
            if (!TextUtils.isEmpty(remark)) {
                map.put("remark", remark);
            }
            httpTool.httpLoadPost(OrderCloudApi.CREATE_CART, map, resultListener);
        }
    }

    /**
     * 订单分页 state 为 -1 时不发送（全部）
     */
    public void httpOrderPage(String sessionId, int state, int pageNumber, int pageSize, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // -1 means all orders: state 2 sends "state"="2", while -1 leaves the key out so the
            // server is not asked to filter.
            if (state != -1) {
                map.put("state", String.valueOf(state));
            }
            map.put("pageNumber", String.valueOf(pageNumber));
            map.put("pageSize", String.valueOf(pageSize));
            httpTool.httpLoadPost(OrderCloudApi.ORDER_PAGE, map, resultListener);
        }
    }

    /**
     * 订单详情
     */
    public void httpOrderDetail(String sessionId, String orderId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // Here orderId is a String passed unchanged, whereas the cancel, delete and confirm
            // calls below take a long and convert it.
            map.put("orderId", orderId);
            httpTool.httpLoadPost(OrderCloudApi.ORDER_DETAIL, map, resultListener);
        }
    }

    /**
     * 取消订单
     */
    public void httpCancelOrder(String sessionId, long orderId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("orderId", String.valueOf(orderId));
            httpTool.httpLoadPost(OrderCloudApi.ORDER_CANCEL, map, resultListener);
        }
    }

    /**
     * 删除订单
     */
    public void httpOrderDelOrder(String sessionId, long orderId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("orderId", String.valueOf(orderId));
            // Deletion posts to CONFIRM_DEL_ORDER with the same two keys as cancel and confirm
            // receipt, so only the endpoint tells the actions apart.
            httpTool.httpLoadPost(OrderCloudApi.CONFIRM_DEL_ORDER, map, resultListener);
        }
    }

    /**
     * 确认收货
     */
    public void httpConfirmReceipt(String sessionId, long orderId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("orderId", String.valueOf(orderId));
            httpTool.httpLoadPost(OrderCloudApi.CONFIRM_RECEIPT, map, resultListener);
        }
    }

    /**
     * 仅退款
     */
    public void httpRefundOnlyMoney(String sessionId, long orderId, String reason, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("orderId", String.valueOf(orderId));
            // reason is added as given with no emptiness check, unlike the optional remark in the
            // order-create calls.
            map.put("reason", reason);
            httpTool.httpLoadPost(OrderCloudApi.REFUND_ONLY_MONEY, map, resultListener);
        }
    }

    /**
     * 退货退款（multipart，图片字段 img1..img6，为空的不发送）
     */
    public void httpRefundMoneyGoods(String sessionId, long orderId, File img1, File img2, File img3, File img4, File img5, File img6, String reason, int type, String ids, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("orderId", String.valueOf(orderId));
            map.put("reason", reason);
            map.put("type", String.valueOf(type));
            // ids is optional and is sent only when it is non-empty.
            if (!TextUtils.isEmpty(ids)) {
                map.put("ids", ids);
            }
            // File parts go in a separate map keyed by form field name, and only non-null images
            // are added; passing img1 and img3 sends exactly those two keys and skips img2.
            Map<String, File> files = new HashMap<>();
            if (img1 != null) {
                files.put("img1", img1);
            }
            if (img2 != null) {
                files.put("img2", img2);
            }
            if (img3 != null) {
                files.put("img3", img3);
            }
            if (img4 != null) {
                files.put("img4", img4);
            }
            if (img5 != null) {
                files.put("img5", img5);
            }
            if (img6 != null) {
                files.put("img6", img6);
            }
            // httpLoadFile receives both the text map and the file map, so the reason, type and
            // ids travel in the same request as the images.
            httpTool.httpLoadFile(OrderCloudApi.REFUND_MONEY_GOODS, map, files, resultListener);
        }
    }

    /**
     * 售后列表 state、type 为 -1 不发送
     */
    public void httpRefundList(String sessionId, int state, int type, int pageNumber, int pageSize, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // state and type are each dropped on -1 independently; for example, state 1 with type
            // -1 sends only state.
            if (state != -1) {
                map.put("state", String.valueOf(state));
            }
            if (type != -1) {
                map.put("type", String.valueOf(type));
            }
            map.put("pageNumber", String.valueOf(pageNumber));
            map.put("pageSize", String.valueOf(pageSize));
            httpTool.httpLoadPost(OrderCloudApi.REFUND_LIST, map, resultListener);
        }
    }

    /**
     * 撤销退款
     */
    public void httpCancelRefund(String sessionId, long refundOrderId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // After-sale calls use refundOrderId, a different id and key from the orderId of the
            // original order.
            map.put("refundOrderId", String.valueOf(refundOrderId));
            httpTool.httpLoadPost(OrderCloudApi.CANCEL_REFUND, map, resultListener);
        }
    }

    /**
     * 填写退货物流单号
     */
    public void httpRefundLogisticsNo(String sessionId, long refundOrderId, String logisticsNo, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("refundOrderId", String.valueOf(refundOrderId));
            map.put("logisticsNo", logisticsNo);
            httpTool.httpLoadPost(OrderCloudApi.REFUND_LOGISTICS_NO, map, resultListener);
        }
    }

    /**
     * 修改订单收货地址、鉴定、优惠券
     */
    public void httpOrderSetOrderAddress(String sessionId, String orderNo, String addressId, String isAppraisal, String couponIds, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // This call identifies the order by orderNo, not orderId, and orderNo is always sent.
            map.put("orderNo", orderNo);
            // Each of addressId, isAppraisal and couponIds is sent only when non-empty, so a call
            // can change just the coupons and leave the address key out.
            if (!TextUtils.isEmpty(addressId)) {
                map.put("addressId", addressId);
            }
            if (!TextUtils.isEmpty(isAppraisal)) {
                map.put("isAppraisal", isAppraisal);
            }
            if (!TextUtils.isEmpty(couponIds)) {
                map.put("couponIds", couponIds);
            }
            httpTool.httpLoadPost(OrderCloudApi.ORDER_SETORDERADDRESS, map, resultListener);
        }
    }

    /**
     * 配送中（订单的物流）
     */
    public void httpOrderSelectOrderLogistics(String sessionId, String orderNo, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // The delivery view is keyed by orderNo, whereas httpOrderSelectlogisticsr below looks
            // up by logisticsNo.
            map.put("orderNo", orderNo);
            httpTool.httpLoadPost(OrderCloudApi.ORDER_SELECTORDERLOGISTICS, map, resultListener);
        }
    }

    /**
     * 查询物流信息
     */
    public void httpOrderSelectlogisticsr(String sessionId, String logisticsNo, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // Queries by carrier tracking number alone; the order is not part of the request.
            map.put("logisticsNo", logisticsNo);
            httpTool.httpLoadPost(OrderCloudApi.ORDER_SELECTLOGISTICSR, map, resultListener);
        }
    }

    /**
     * 我的订单数量
     */
    public void httpOrderMyOrderNum(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            httpTool.httpLoadPost(OrderCloudApi.ORDER_MYORDERNUM, map, resultListener);
        }
    }

    /**
     * 某个商品可否分级购买
     */
    public void httpOrderGoodsCanPay(String goodsId, ResultListener resultListener) {
        // No sessionId and no session check: the graded-purchase check is posted for any caller,
        // with goodsId as given.
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        httpTool.httpLoadPost(OrderCloudApi.ORDER_GOODS_CANPAY, map, resultListener);
    }

    /**
     * 获取尾款信息
     */
    public void httpOrdergradingPaySurplusPrice(String sessionId, String orderId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // The remaining-balance lookup and the grading-order call below both use a String
            // orderId passed unchanged.
            map.put("orderId", orderId);
            httpTool.httpLoadPost(OrderCloudApi.ORDER_GRADINGPAYSURPLUSPRICE, map, resultListener);
        }
    }

    /**
     * 分级订单生成
     */
    public void httpOrderCreateGradingOrder(String sessionId, String orderId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // Same keys as the remaining-balance lookup; only the endpoint differs.
            map.put("orderId", orderId);
            httpTool.httpLoadPost(OrderCloudApi.ORDER_CREATEGRADINGORDER, map, resultListener);
        }
    }
}
