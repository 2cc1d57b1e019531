/*
 * Wraps the app's order, payment, refund, logistics and profile HTTP calls behind a
 * RequestCallBack API, each sent through HttpCenter with the session id from XPBaseUtil. Every
 * request except httpConfigureGetByName uses a LoadingErrorResultListener; most success handlers
 * show the server description with showDesc and then pass either the whole response or only its
 * "data" member to the callback. FunctionBtnListener connects order-list buttons to these calls by
 * their label text, going through confirmation dialogs, requests or activity launches. Results are
 * broadcast with postEvent, and the host is finished when the finish flag is set. The static
 * helpers turn type and state codes into label text, and countDown drives a repeating deadline
 * display.
 */
package com.xp.dszb.ui.cart.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.api.util.RequestCallBack;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.http.okhttp.SimpleErrorResultListener;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.base.DateUtil;
import com.xp.core.common.tools.base.ReciprocalUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.R;
import com.xp.dszb.bean.HeadAndNickBean;
import com.xp.dszb.bean.OrderListBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.ui.cart.act.PayBillAct;
import com.xp.dszb.ui.cart.act.PaymentByStagesAct;
import com.xp.dszb.ui.mine.act.MyCommentAct;
import com.xp.dszb.ui.mine.act.MyLogisticsAct;
import com.xp.dszb.ui.mine.act.RefundAct;
import com.xp.dszb.ui.mine.act.ReturnedGoodsAct;
import com.xp.dszb.ui.mine.act.SelectAfterSaleGoodsAct;
import com.xp.dszb.ui.mine.act.SendCommentAct;
import com.xp.dszb.utils.xp.XPBaseUtil;

import java.io.File;
import java.text.ParseException;
import java.util.Calendar;

import okhttp3.Call;

import org.json.JSONObject;

public class OrderUtil extends XPBaseUtil {

    /**
     * Coupon id read only by the "付款" branch of FunctionBtnListener, at click time rather than
     * when the listener is built, so setCouponId may still be called after the buttons are bound.
     * Null or empty means no coupon is applied.
     */
    private String mCouponId;
    /**
     * When true, a successful delete, cancel or confirm-receipt from the dialogs also finishes the
     * host. Only the two-argument constructor sets it. httpCancelRefund, refundLogisticsNo and the
     * staged-payment branch call finish() regardless of it.
     */
    private boolean finish =false;
    /**
     * Forwarded unchanged to PayBillAct and PaymentByStagesAct when a payment screen is opened. It
     * can be set directly or through setLiveOrderId.
     */
    public boolean isLiveOrderId =false;
    public OrderUtil(Context context) {
        super(context);
    }
    /**
     * Use this constructor on screens that must close after a dialog-driven order change succeeds.
     */
    public OrderUtil(Context context,boolean finish) {
        super(context);
        this.finish=finish;
    }

    /**
     * 立即购买创建订单
     */
    public void createCartOrder(long goodsId, long addressId, String remark, String isAppraisal, String couponIds, final RequestCallBack requestCallBack) {
        // Buy-now order creation. The callback gets only the "data" JSONObject. If that member is
        // missing or is not an object, showDesc still runs but the callback is never called, and
        // server errors are left to the listener's default handling.
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpCreateOrder(getSessionId(), goodsId, addressId, remark, isAppraisal, couponIds, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] extras) {
                JSONObject data = obj.optJSONObject("data");
                showDesc(obj);
                if (requestCallBack != null && data != null) {
                    requestCallBack.success(data);
                }
            }
        });
    }

    /**
     * 购物车创建订单
     */
    public void createCartOrder(long addressId, String cartIds, String remark,final RequestCallBack requestCallBack) {
        // Cart order creation. Unlike the buy-now overload, it passes optString("data"), so the
        // callback always receives a String, which is empty when "data" is absent.
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpCreateCart(getSessionId(), addressId, cartIds, remark, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                showDesc(obj);
                if (requestCallBack != null) {
                    requestCallBack.success(obj.optString("data"));
                }
            }
        });
    }

    /**
     * 支付
     */
    public void pay(String orderNo,final int payType, String payPsw, final RequestCallBack requestCallBack) {
        // Payment request. On success the callback gets the whole response. Transport failures are
        // not overridden, so they never reach requestCallBack.
        HttpCenter.getInstance(getContext()).getPayHttpTool().httpPay(getSessionId(), orderNo, payType,payPsw, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                showDesc(obj);
                if (requestCallBack != null) {
                    requestCallBack.success(obj);
                }
            }

            // Always shows the description and always reports the error object to the callback.
            // The listener's default error handling runs only when payType equals 2; for any other
            // pay type the caller alone reacts to the failure.
            @Override
            public void error(int id, JSONObject obj, Object[] data) {
                showDesc(obj);
                if (payType == 2) {
                    super.error(id, obj, data);
                }
                if (requestCallBack != null) {
                    requestCallBack.error(obj);
                }
            }
        });
    }
      /**
     * 分期购买支付
     */
    public void httpPayGradingPay(String orderNo, final int payType, String payPsw,String payPrice,final RequestCallBack requestCallBack) {
        // Staged payment with an explicit payPrice. Its success and error handling matches pay,
        // including the payType 2 rule for the default error handling.
        HttpCenter.getInstance(getContext()).getPayHttpTool().httpPayGradingPay(getSessionId(), orderNo, payType,payPsw,payPrice, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                showDesc(obj);
                if (requestCallBack != null) {
                    requestCallBack.success(obj);
                }
            }

            @Override
            public void error(int id, JSONObject obj, Object[] data) {
                showDesc(obj);
                if (payType == 2) {
                    super.error(id, obj, data);
                }
                if (requestCallBack != null) {
                    requestCallBack.error(obj);
                }
            }
        });
    }

    /**
     * 支付取消
     */
    public void httpPayCancelPay(String orderNo) {
        // Fire-and-forget cancel. The response body is ignored and there is no callback, so
        // callers cannot tell whether it succeeded.
        HttpCenter.getInstance(getContext()).getPayHttpTool().httpPayCancelPay(getSessionId(), orderNo, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] extras) {
            }
        });
    }

    /**
     * Passes only the "data" object. Nothing is reported when it is absent or when the request
     * fails.
     */
    public void httpContentBankContent(final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getPayHttpTool().httpContentBankContent(getSessionId(), new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] extras) {
                JSONObject data = obj.optJSONObject("data");
                if (data != null && callBack != null) {
                    callBack.success(data);
                }
            }
        });
    }


    /**
     * 订单分页查询
     */
    public void requestOrderPage(int state, int currentPage, int pageSize, final RequestCallBack requestCallBack) {
        // Paged order query. No description is shown, and success passes the whole response so the
        // caller can read paging fields itself.
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpOrderPage(getSessionId(), state, currentPage, pageSize, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                if (requestCallBack != null) {
                    requestCallBack.success(obj);
                }

            }

            // Server errors and transport failures both run the default handling first and then
            // call requestCallBack.error. The argument is a JSONObject here and an Exception in
            // fail, so callers must check its type.
            @Override
            public void error(int id, JSONObject obj, Object[] data) {
                super.error(id, obj, data);
                if (requestCallBack != null) {
                    requestCallBack.error(obj);
                }
            }

            @Override
            public void fail(int id, Call call, Exception e, Object[] data) {
                super.fail(id, call, e, data);
                if (requestCallBack != null) {
                    requestCallBack.error(e);
                }
            }
        });
    }


    /**
     * 取消订单
     */
    private void cancelOrder(long orderId, final RequestCallBack requestCallBack) {
        // Raw cancel request, reached only after the user confirms the dialog in
        // cancelOrder(OrderListBean).
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpCancelOrder(getSessionId(), orderId, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                showDesc(obj);
                if (requestCallBack != null) {
                    requestCallBack.success(obj);
                }
            }
        });
    }

    /**
     * 删除订单
     */
    private void orderDelOrder(long orderId, final RequestCallBack requestCallBack) {
        // Raw delete request, reached only from the confirmation dialog in deleteOrder.
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpOrderDelOrder(getSessionId(), orderId, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                showDesc(obj);
                if (requestCallBack != null) {
                    requestCallBack.success(obj);
                }
            }
        });
    }

    /**
     * 申请仅退款
     */
    public void refundOnlyMoney(long orderId, String reason, final RequestCallBack requestCallBack) {
        // Refund-only request with a free-text reason. The callback is told only about success.
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpRefundOnlyMoney(getSessionId(), orderId, reason, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                showDesc(obj);
                if (requestCallBack != null) {
                    requestCallBack.success(obj);
                }
            }
        });
    }

    /**
     * 申请退款退货
     */
    public void refundMoneyGoods(long orderId, File img1, File img2, File img3, File img4, File img5, File img6, String reason, int type, String ids, final RequestCallBack requestCallBack) {
        // Forwards up to six image files, the reason, the type and the ids string unchanged to the
        // multipart request. The callback is told only about success.
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpRefundMoneyGoods(getSessionId(), orderId, img1, img2, img3, img4, img5, img6, reason, type, ids, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                showDesc(obj);
                if (requestCallBack != null) {
                    requestCallBack.success(obj);
                }
            }
        });

    }

    /**
     * 退款列表
     */
    public void refundList(int state, int type, int currentPage, int pageSize, final RequestCallBack requestCallBack) {
        // Same callback contract as requestOrderPage: the whole response on success, and a
        // JSONObject or an Exception through error.
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpRefundList(getSessionId(), state, type, currentPage, pageSize, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                if (requestCallBack != null) {
                    requestCallBack.success(obj);
                }
            }

            @Override
            public void error(int id, JSONObject obj, Object[] data) {
                super.error(id, obj, data);
                if (requestCallBack != null) {
                    requestCallBack.error(obj);
                }
            }

            @Override
            public void fail(int id, Call call, Exception e, Object[] data) {
                super.fail(id, call, e, data);
                if (requestCallBack != null) {
                    requestCallBack.error(e);
                }
            }
        });

    }


    /**
     * 取消退款（先确认关闭申请）
     */
    public void cancelRefund(long refundOrderId, final RequestCallBack requestCallBack) {
        // Does not send anything directly; it shows a confirmation dialog. If the user presses the
        // left button, no request is made and the callback is never called.
        confirmCancelRefund(refundOrderId, requestCallBack);
    }

    /**
     * After success the steps run in a fixed order: description, refresh event for after-sale
     * lists, caller callback, then an unconditional finish(). Anything that needs the host must
     * therefore be done inside the callback.
     */
    private void httpCancelRefund(long refundOrderId, final RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpCancelRefund(getSessionId(), refundOrderId, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                showDesc(obj);
                postEvent(MessageEvent.REFRESH_AFTER_SALE_LIST);
                if (requestCallBack != null) {
                    requestCallBack.success(obj);
                }
                finish();
            }
        });
    }

    /**
     * 确认收货
     */
    public void comfirmReceipt(long orderId, final RequestCallBack requestCallBack) {
        // Public raw confirm-receipt request. The name is spelled as declared; confirmReceipt
        // wraps it in a dialog.
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpConfirmReceipt(getSessionId(), orderId, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                showDesc(obj);
                if (requestCallBack != null) {
                    requestCallBack.success(obj);
                }
            }
        });
    }
    /**
     * 快递单号
     */
    public void refundLogisticsNo(long refundOrderId, String logisticsNo) {
        // TextUtils.isEmpty treats both null and "" as empty. In that case only a toast is shown
        // and no request is sent.
        if (TextUtils.isEmpty(logisticsNo)) {
            showToast("请填写退货物流单号");
            return;
        }
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpRefundLogisticsNo(getSessionId(), refundOrderId,logisticsNo, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                showDesc(obj);
                // The order is the same as in cancelRefund: refresh event, then an unconditional
                // finish.
                postEvent(MessageEvent.REFRESH_AFTER_SALE_LIST);
                finish();
            }
        });
    }

    /**
     * Inner, non-static class so that it can reach the enclosing instance's private helpers,
     * mCouponId, isLiveOrderId and finish. Each bound button gets its own instance holding that
     * row's label and bean.
     */
    class FunctionBtnListener implements View.OnClickListener {

        private String tip;
        private OrderListBean bean;

        public FunctionBtnListener(String tip, OrderListBean bean) {
            this.tip = tip;
            this.bean = bean;
        }

        /**
         * Dispatches on the exact label text with String.equals. A label that matches no case,
         * including the empty label of a hidden button, does nothing, while a null label would
         * throw when clicked because switching on a null String does.
         */
        @Override
        public void onClick(View v) {
            switch (tip) {
                case "取消订单":
                    cancelOrder(bean);
                    break;

                case "删除订单":
                    deleteOrder(bean);
                    break;

                case "申请退款":
                    applyRefund(bean);
                    break;

                case "确认收货":
                    confirmReceipt(bean);
                    break;

                case "评价":
                    // Opens the comment screen with every goods item of the order.
                    SendCommentAct.actionStart(getActivity(), bean.getGoodsList());
                    break;

                case "查看物流":
                    MyLogisticsAct.actionStart(getActivity(),bean.getExpressNo());
                    break;

                case "付款":
                    // Payment requires both the address name and the address phone to be
                    // non-empty. Otherwise only a toast is shown and nothing is requested.
                    if (!StringUtil.isEmpty(bean.getAddressName()) && !StringUtil.isEmpty(bean.getAddressPhone()) ) {
                        // When payType equals 5, a grading order is created first. Its returned
                        // orderNo opens PaymentByStagesAct, and the host is then finished without
                        // checking the finish flag.
                        if(bean.getPayType()==5){
                            httpOrderCreateGradingOrder(bean.getId()+"",new RequestCallBack() {
                                @Override
                                public void success(Object obj) {
                                    JSONObject data = (JSONObject)obj;
                                    PaymentByStagesAct.actionStart(getActivity(), data.optString("orderNo"),bean.getId()+"", isLiveOrderId);
                                    finish();
                                }
                            });
                        }else{
                            // The order is updated before paying only when it has not been updated
                            // yet (haveUpdateMoney 0) and either an appraisal price or a coupon
                            // applies. For example, haveUpdateMoney 0, appraisalPrice 30 and no
                            // coupon send isAppraisal "YES" first. After that success sets
                            // haveUpdateMoney to 1, so a later tap goes straight to PayBillAct.
                            if (bean.getHaveUpdateMoney() == 0 && (bean.getAppraisalPrice() > 0 || !StringUtil.isEmpty(mCouponId))) {
                                httpAppraisalOrCouponId(bean, bean.getAppraisalPrice() > 0 ? "YES" : "NO", mCouponId);
                            } else {
                                PayBillAct.actionStart(getActivity(), bean.getOrderNo(), bean.getMoney(), isLiveOrderId, "" + bean.getId());
                            }
                        }

                    } else {
                        showToast("请选择地址");
                    }
                    break;

                case "批量退款":
                    SelectAfterSaleGoodsAct.actionStart(getActivity(), bean);
                    break;

                case "查看评价":
                    MyCommentAct.actionStart(getActivity(), 1, "" + bean.getId());
                    break;

                case "退款":
                    // Uses only the first goods item, building an id string such as "42_1" from
                    // item id 42. The goods list must be non-empty, because get(0) throws on an
                    // empty list.
                    ReturnedGoodsAct.actionStart(getActivity(), bean.getId(),bean.getGoodsList().get(0).getId()+"_1");
                    break;
            }
        }
    }

    /**
     * 展示订单列表中item的类型文字
     */
    public static String showTypeView(int type, TextView view) {
        // Codes -1 through 2 each map to a label. Any other code leaves the view with an empty
        // string, and that same string is returned. The view must be non-null.
        String strType = "";
        switch (type) {
            case -1:
                strType = "全部";
                break;

            case 0:
                strType = "仅退款";
                break;

            case 1:
                strType = "退货退款，已收货";
                break;

            case 2:
                strType = "退货退款，未收到货";
                break;
        }
        view.setText(strType);
        return strType;
    }

    /**
     * 展示订单列表中item的状态文字
     */
    public static String showStateView(int style, int state, TextView view, boolean changeColor) {
        // Style changes only the text for states 0, 2 and 3. Rejected states switch the color from
        // colorED1731 to color444444: state 7 always does, and state 2 only with style 1. For
        // example, style 1 with state 2 gives "被拒绝" in color444444, while style 2 with state 2
        // gives "退款被拒绝" in the default color. Unknown states give an empty text, and the color is
        // applied only when changeColor is true.
        String strState = "";
        int textColor = R.color.colorED1731;
        switch (state) {
            case -1:
                strState = "全部";
                break;

            case 0:
                if (style == 1) {
                    strState = "申请审核中";
                } else {
                    strState = "审核中";
                }
                break;

            case 1:
                strState = "申请成功";
                break;

            case 2:
                if (style == 1) {
                    strState = "被拒绝";
                    textColor = R.color.color444444;
                } else {
                    strState = "退款被拒绝";
                }
                break;

            case 3:
                if (style == 1) {
                    strState = "关闭申请";
                } else {
                    strState = "申请已关闭";
                }
                break;

            case 4:
                strState = "退货退款完成";
                break;

            case 5:
                strState = "已通过,等待上传物流单号退货";
                break;

            case 6:
                strState = "待商家收货";
                break;

            case 7:
                strState = "上传物流单号后不通过";
                textColor = R.color.color444444;
                break;

            case 8:
                strState = "上传物流单号后通过等待退款";
                break;
        }
        view.setText(strState);
        if (changeColor) {
            ColorUtil.setTextColor(view, textColor);
        }
        return strState;
    }

    /**
     * 按提示文字设置功能按钮，文字为空时隐藏
     */
    public void alterFunctionBtnStyle(TextView textView, String strTip, OrderListBean bean) {
        // A null or empty tip hides the button, but a listener is still attached. Replacing the
        // listener on every call keeps recycled list rows from keeping an earlier row's bean.
        textView.setVisibility(TextUtils.isEmpty(strTip) ? View.GONE : View.VISIBLE);
        textView.setText(strTip);
        textView.setOnClickListener(new FunctionBtnListener(strTip, bean));
    }

    /**
     * After the user confirms and the delete succeeds, this posts ALTER_ORDER_STATE with the
     * numeric order id and 6. The cancel and confirm-receipt flows post the order number instead,
     * so receivers must accept both forms.
     */
    private void deleteOrder(final OrderListBean bean) {
        MySpecificDialog cancelOrderDialog = new MySpecificDialog.Builder(getActivity()).strMessage("确定要删除订单？").strLeft("取消").strRight("确定").myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnFun(Dialog dialog) {
                dialog.dismiss();
                orderDelOrder(bean.getId(), new RequestCallBack() {
                    @Override
                    public void success(Object obj) {
                        postEvent(MessageEvent.ALTER_ORDER_STATE, bean.getId(), 6);
                        if(finish){
                            finish();
                        }
                    }
                });

            }
        }).buildDialog();
        cancelOrderDialog.showDialog();
    }


    /**
     * Same dialog-then-request flow as deleteOrder, but it posts the order number with 6 on
     * success. The host is finished only when the finish flag is set.
     */
    private void cancelOrder(final OrderListBean bean) {
        MySpecificDialog cancelOrderDialog = new MySpecificDialog.Builder(getActivity()).strMessage("您将取消订单").strLeft("取消").strRight("确认").myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnFun(Dialog dialog) {
                dialog.dismiss();

                cancelOrder(bean.getId(), new RequestCallBack() {
                    @Override
                    public void success(Object obj) {
                        postEvent(MessageEvent.ALTER_ORDER_STATE, bean.getOrderNo(), 6);
                        if(finish){
                            finish();
                        }
                    }
                });

            }
        }).buildDialog();
        cancelOrderDialog.showDialog();
    }

    /**
     * Only the right button sends the cancel request. A failed request never calls
     * requestCallBack, because httpCancelRefund overrides only the success path.
     */
    private void confirmCancelRefund(final long refundOrderId, final RequestCallBack requestCallBack) {
        MySpecificDialog applyRefundDialog = new MySpecificDialog.Builder(getActivity()).strMessage("每个订单只有一次申请售后的机会， 确认关闭申请？").strLeft("取消").strRight("确定").myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnFun(Dialog dialog) {
                dialog.dismiss();
                httpCancelRefund(refundOrderId, requestCallBack);
            }
        }).buildDialog();
        applyRefundDialog.showDialog();
    }
/**
 * Posts the order number with 8 once receipt is confirmed, then finishes the host only when the
 * finish flag is set.
 */
private void confirmReceipt(final OrderListBean bean) {
    MySpecificDialog confirmReceiptDialog = new MySpecificDialog.Builder(getActivity()).strMessage("确认收货之后将不能进行退款/退货， 是否确认收货？").strLeft("取消").strRight("确定").myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
        @Override
        public void onLeftBtnFun(Dialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRightBtnFun(Dialog dialog) {
            dialog.dismiss();

            comfirmReceipt(bean.getId(), new RequestCallBack() {
                @Override
                public void success(Object obj) {

                    postEvent(MessageEvent.ALTER_ORDER_STATE, bean.getOrderNo(), 8);
                    if(finish){
                        finish();
                    }
                }
            });
        }
    }).buildDialog();
    confirmReceiptDialog.showDialog();
}

/**
 * Unlike the other dialogs, confirming here sends no request; it only opens RefundAct with the
 * order bean.
 */
private void applyRefund(final OrderListBean bean) {
    MySpecificDialog applyRefundDialog = new MySpecificDialog.Builder(getActivity()).strMessage("每个订单只能申请一次退款， 为避免审核不通过，请先联系客服 协商一致后再申请退款!").strLeft("取消").strRight("确定").myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
        @Override
        public void onLeftBtnFun(Dialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRightBtnFun(Dialog dialog) {
            dialog.dismiss();


            RefundAct.actionStart(getActivity(), bean);
        }
    }).buildDialog();
    applyRefundDialog.showDialog();
}

    public void setLiveOrderId(boolean isLiveOrderId) {
        this.isLiveOrderId = isLiveOrderId;
    }

    public boolean getLiveOrderId() {
        return isLiveOrderId;
    }

    /**
     * An empty or null id means no coupon in the "付款" check. The value stays until it is replaced,
     * so it also applies to later payment taps on any row.
     */
    public void setCouponId(String couponId) {
        mCouponId = couponId;
    }

    /**
     * Reuses the set-address endpoint with an empty address id, changing only the appraisal flag
     * and the coupons. Setting haveUpdateMoney to 1 changes only this in-memory bean and happens
     * only on success, so a failed update lets the next tap try again.
     */
    private void httpAppraisalOrCouponId(final OrderListBean bean, String isAppraisal, String couponIds) {
        httpOrderSetOrderAddress(bean.getOrderNo(), "", isAppraisal, couponIds, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                bean.setHaveUpdateMoney(1);
                PayBillAct.actionStart(getActivity(), bean.getOrderNo(), bean.getMoney(), isLiveOrderId, "" + bean.getId());
            }
        });
    }

    /**
     * 倒计时
     */
    public void countDown(ReciprocalUtil reciprocalUtil, int addTime, String time, LinearLayout llTime, TextView tvTime) {
        // Same as the full overload with no timeout label. Expiry then changes nothing on screen
        // and leaves llTime visible.
        countDown(reciprocalUtil, addTime, time, llTime, tvTime, null);
    }

    /**
     * 倒计时
     */
    public void countDown(ReciprocalUtil reciprocalUtil, int addTime, String time, LinearLayout llTime, TextView tvTime, TextView tvTimeOut) {
        // A null or empty time does nothing: llTime keeps its current visibility and no cycle is
        // started.
        if (!TextUtils.isEmpty(time)) {
            Calendar finalCalendar;
            Calendar c = Calendar.getInstance();
            try {
                // The deadline is the parsed time plus addTime days; for example, addTime 3 puts
                // it three days after the given moment. If parsing fails, the method returns
                // before llTime is shown, and the Calendar created above is discarded.
                c = DateUtil.getCalander(time, "yyyy-MM-dd HH:mm:ss");
                finalCalendar = c;
                finalCalendar.add(Calendar.DAY_OF_MONTH, addTime);
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
            // llTime is made visible before the first tick, so it appears even if the first
            // computation fails.
            llTime.setVisibility(View.VISIBLE);
            Calendar finalCalendar1 = finalCalendar;
            // Each onCycle recomputes the remaining time from the current clock rather than
            // decrementing a counter, so a late or skipped tick does not drift. Nothing here stops
            // the cycle, even after expiry; that is left to whoever owns reciprocalUtil.
            reciprocalUtil.cycle(1000, new ReciprocalUtil.OnCycleCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCycle() {
                    try {
                        // The code expects a comma-separated result with at least four parts, read
                        // as days, hours, minutes and seconds. Only the seconds part is trimmed
                        // before parsing, and fewer parts would throw an index error out of
                        // onCycle.
                        String strTime = DateUtil.requestTimeBetween2(DateUtil.getStrDataSecond(Calendar.getInstance()), DateUtil.getStrDataSecond(finalCalendar1));
                        String[] strings = strTime.split(",");
                        if (tvTime != null) {
                            // Days, hours and minutes all "0" with no seconds left count as
                            // expired. The closed text and hiding llTime only happen
                            // when tvTimeOut was given. With the shorter overload the label just
                            // stops changing.
                            if (strings[0].equals("0") && strings[1].equals("0") && strings[2].equals("0") && Integer.parseInt(strings[3].trim()) <= 0) {
                                if (tvTimeOut != null) {
                                    tvTimeOut.setVisibility(View.VISIBLE);
                                    tvTimeOut.setText("交易关闭");

                                    llTime.setVisibility(View.GONE);
                                }
                            } else {
                                // The label shows the two largest units, starting from the first
                                // non-zero one. For example, "0,5,12,30" shows "5小时 12分钟",
                                // "2,3,4,5" shows "2天 3小时", and "0,0,0,45" shows "45秒".
                                if (!strings[0].equals("0")) {
                                    tvTime.setText(strings[0] + "天 " + strings[1] + "小时");

                                } else {
                                    if (!strings[1].equals("0")) {
                                        tvTime.setText(strings[1] + "小时 " + strings[2] + "分钟");

                                    } else {
                                        if (!strings[2].equals("0")) {
                                            tvTime.setText(strings[2] + "分钟 " + strings[3] + "秒");
                                        } else {
                                            tvTime.setText(strings[3] + "秒");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The callback gets the whole response on success. No description is shown, and errors are
     * left to the listener's default handling.
     */
    public void httpOrderSetOrderAddress(String orderNo, String addressId, String isAppraisal, String couponIds, final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpOrderSetOrderAddress(getSessionId(), orderNo, addressId, isAppraisal, couponIds, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] extras) {
                if (callBack != null) {
                    callBack.success(obj);
                }
            }
        });
    }

    /**
     * 查询物流信息接口
     */
    public void httpOrderSelectOrderLogistics(String orderNo, final RequestCallBack callBack) {
        // Logistics lookup by order number. Only a non-null "data" object reaches the callback.
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpOrderSelectOrderLogistics(getSessionId(), orderNo, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] extras) {
                JSONObject data = obj.optJSONObject("data");
                if (callBack != null && data != null) {
                    callBack.success(data);
                }
            }
        });
    }

    /**
     * Lookup by logistics number, with the same error and fail propagation as requestOrderPage. A
     * successful response without a "data" object calls neither success nor error, so a waiting
     * caller gets no answer.
     */
    public void httpOrderSelectlogisticsr(String logisticsNo, final RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpOrderSelectlogisticsr(getSessionId(), logisticsNo, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] extras) {
                JSONObject data = obj.optJSONObject("data");
                if (requestCallBack != null && data != null) {
                    requestCallBack.success(data);
                }
            }

            @Override
            public void error(int id, JSONObject obj, Object[] data) {
                super.error(id, obj, data);
                if (requestCallBack != null) {
                    requestCallBack.error(obj);
                }
            }

            @Override
            public void fail(int id, Call call, Exception e, Object[] data) {
                super.fail(id, call, e, data);
                if (requestCallBack != null) {
                    requestCallBack.error(e);
                }
            }
        });
    }

    /**
     * Converts the "data" object with Gson into a HeadAndNickBean before passing it on. A missing
     * "data" means no callback.
     */
    public void httpAccountUserMyInformation(final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpAccountUserMyInformation(getSessionId(), new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] extras) {
                JSONObject data = obj.optJSONObject("data");
                if (data != null && callBack != null) {
                    callBack.success(GsonUtil.gsonToBean(data, HeadAndNickBean.class));
                }
            }
        });
    }
    /**
     * optDouble yields NaN when "data" is missing or not numeric, and the callback is still called
     * with it, boxed as a Double. Callers must check for NaN.
     */
    public void httpOrdergradingPaySurplusPrice(String orderId,final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpOrdergradingPaySurplusPrice(getSessionId(),orderId,new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] extras) {
                double data = obj.optDouble("data");
                if (callBack != null) {
                    callBack.success(data);
                }
            }
        });
    }
    /**
     * Only a non-null "data" object is passed on. The "付款" branch reads its "orderNo" to open the
     * staged-payment screen.
     */
    public void httpOrderCreateGradingOrder(String orderId,final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpOrderCreateGradingOrder(getSessionId(),orderId,new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] extras) {
                JSONObject data = obj.optJSONObject("data");
                if (callBack != null && data!=null) {
                    callBack.success(data);
                }
            }
        });
    }

    /**
     * This is the only request here that uses SimpleErrorResultListener instead of
     * LoadingErrorResultListener. As in httpOrdergradingPaySurplusPrice, a missing or non-numeric
     * "data" reaches the callback as NaN.
     */
    public void httpConfigureGetByName(RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext()).getAddressHttpTool().httpConfigureGetByName(getSessionId(), new SimpleErrorResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                double price = obj.optDouble("data");
                if (requestCallBack != null) {
                    requestCallBack.success(price);
                }
            }
        });
    }
}
