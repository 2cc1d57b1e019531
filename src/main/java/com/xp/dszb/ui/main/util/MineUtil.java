/*
 * Collects the requests behind the personal, membership, order, bargain and coupon screens. Each
 * method passes a listener to one of HttpCenter's HTTP tools. On a normal reply it hands the
 * caller either a bean or list parsed from the data field, or the raw JSON reply. In this class,
 * error replies reach the caller only in httpAccountUserMymember. countDown is a separate UI
 * helper that spreads hours, minutes and seconds over six single-character TextViews.
 */
package com.xp.dszb.ui.main.util;

import android.content.Context;
import android.widget.TextView;

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.http.okhttp.SimpleErrorResultListener;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.bean.HeadAndNickBean;
import com.xp.dszb.bean.IntegralOrderBean;
import com.xp.dszb.bean.MemberBean;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import java.util.List;

import org.json.JSONObject;

public class MineUtil extends XPBaseUtil {
    public MineUtil(Context context) {
        super(context);
    }

    /**
     * 获取个人信息
     */
    public void httpAccountUserMyInformation(RequestCallBack callBack) {
        // Uses SimpleErrorResultListener rather than the LoadingErrorResultListener the other
        // requests use. The data object is printed to standard output before it is parsed.
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpAccountUserMyInformation(getSessionId(),new SimpleErrorResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                JSONObject data = obj.optJSONObject("data");
                System.out.println(data);
                // When data is absent nothing is reported; otherwise it is parsed as a
                // HeadAndNickBean.
                if (data != null) {
                    if (callBack != null) {
                        callBack.success(GsonUtil.gsonToBean(data, HeadAndNickBean.class));
                    }
                }
            }
        });
    }

    /**
     * 获取会员信息
     */
    public void httpAccountUserMymember(RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpAccountUserMymember(getSessionId(), new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                JSONObject data = obj.optJSONObject("data");
                if (data != null) {
                    if (callBack != null) {
                        callBack.success(GsonUtil.gsonToBean(data, MemberBean.class));
                    }
                }
            }

            // Overrides error without calling super, so the listener's base error handling is
            // replaced and the raw error body goes to callBack.error.
            @Override
            public void error(int id, JSONObject obj, Object[] data) {
                if (callBack != null) {
                    callBack.error(obj);
                }
            }
        });
    }

    /**
     * 会员等级列表
     */
    public void httpMemberMemberlist(RequestCallBack callBack) {
        // No session id is sent for this list.
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpMemberMemberlist(new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                // Each element of data becomes a MemberBean.NextMemberBean; a null list means no
                // callback.
                List<MemberBean.NextMemberBean> list = GsonUtil.gsonToList(obj.optJSONArray("data"), MemberBean.NextMemberBean.class);
                if (list != null) {
                    if (callBack != null) {
                        callBack.success(list);
                    }
                }
            }
        });
    }

    /**
     * 我的积分订单列表
     */
    public void httpAccountUserIntegralorder(RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpAccountUserIntegralorder(getSessionId(), new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                List<IntegralOrderBean> list = GsonUtil.gsonToList(obj.optJSONArray("data"), IntegralOrderBean.class);
                if (list != null) {
                    if (callBack != null) {
                        callBack.success(list);
                    }
                }
            }
        });
    }

    /**
     * 店铺分享链接
     */
    public void httpShareGetShopShareUrl(RequestCallBack callBack) {
        // Both the tool and the listener get getActivity() here, where most requests in this class
        // pass getContext() to HttpCenter.
        HttpCenter.getInstance(getActivity()).getUserHttpTool().httpShareGetShopShareUrl(getSessionId(), new LoadingErrorResultListener(getActivity()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                String url = obj.optString("data");
                // Only a URL that StringUtil.isEmpty does not flag reaches callBack; otherwise
                // nothing is reported.
                if (!StringUtil.isEmpty(url)) {
                    if (callBack != null) {
                        callBack.success(url);
                    }
                }
            }
        });
    }

    /**
     * 内容查询
     */
    public void httpContentGet(int type, RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpContentGet(type, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                // type selects the content. Only the content string inside data is delivered, and
                // nothing is sent when data is not an object.
                JSONObject jsonObject = obj.optJSONObject("data");
                if (jsonObject != null) {
                    String content = jsonObject.optString("content");
                    if (content != null) {
                        if (callBack != null) {
                            callBack.success(content);
                        }
                    }
                }
            }
        });
    }

    /**
     * 未读消息数
     */
    public void httpNoticeUnReadCount(String sessionId, RequestCallBack callBack) {
        // Takes sessionId from the caller instead of getSessionId(), so a session other than the
        // stored one can be queried.
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpNoticeUnReadCount(sessionId, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                if (callBack != null) {
                    callBack.success(obj);
                }
            }
        });
    }

    /**
     * 获取订单数量
     */
    public void httpOrderMyOrderNum(RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpOrderMyOrderNum(getSessionId(), new LoadingErrorResultListener(getActivity()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                if (callBack != null) {
                    callBack.success(obj);
                }
            }
        });
    }

    /**
     * 砍价活动详情
     */
    public void httpBargainBargainDetail(String bargainId, RequestCallBack callBack) {
        // Like the order-count and coupon methods, this forwards the whole JSON reply and leaves
        // field extraction to the caller.
        HttpCenter.getInstance(getContext()).getBargainHttpTool().httpBargainBargainDetail(getSessionId(), bargainId, new LoadingErrorResultListener(getActivity()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                if (callBack != null) {
                    callBack.success(obj);
                }
            }
        });
    }
    /**
     * 砍价活动列表
     */
    public void httpBargainBargainList(RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getBargainHttpTool().httpBargainBargainList(getSessionId(), new LoadingErrorResultListener(getActivity()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                if (callBack != null) {
                    callBack.success(obj);
                }
            }
        });
    }

    /**
     * 倒计时
     */
    public void countDown(long[] time, TextView tv_hour, TextView tv_hour1, TextView tv_minute, TextView tv_minute1,TextView tv_second, TextView tv_second1) {
        // The three values are joined with commas and split apart again, which gives each value's
        // decimal text. time must have at least three elements; a shorter array throws here,
        // outside the try.
        StringBuilder builder = new StringBuilder();
        builder.append(time[0]);
        builder.append(",");
        builder.append(time[1]);
        builder.append(",");
        builder.append(time[2]);

        try {
            String[] split = builder.toString().split(",");
            //时
            if (split[0].length() <= 1) {
                tv_hour.setText("0");
                tv_hour1.setText(split[0]);
            } else {
                tv_hour.setText(split[0].charAt(0) + "");
                tv_hour1.setText(split[0].charAt(1) + "");
            }

            //分
            if (split[1].length() <= 1) {
                tv_minute.setText("0");
                tv_minute1.setText(split[1]);
            } else {
                tv_minute.setText(split[1].charAt(0) + "");
                tv_minute1.setText(split[1].charAt(1) + "");
            }
            //秒
            if (split[2].length() <= 1) {
                tv_second.setText("0");
                tv_second1.setText(split[2]);
            } else {
                tv_second.setText(split[2].charAt(0) + "");
                tv_second1.setText(split[2].charAt(1) + "");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 优惠券列表
     */
    public void httpCouponAccountPage(String pageNumber, String pageSize, String status, int state, RequestCallBack callBack) {
        // pageNumber, pageSize and status go as strings and state as an int, all forwarded
        // unchanged.
        HttpCenter.getInstance(getContext()).getCouponHttpTool().httpCouponAccountPage(getSessionId(), pageNumber,pageSize,status,state, new LoadingErrorResultListener(getActivity()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                if (callBack != null) {
                    callBack.success(obj);
                }
            }
        });
    }

    /**
     * 获取我的优惠券列表
     */
    public void httpCouponAccountMyCouponList(int state,String goodsId, String roomId, RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getCouponHttpTool().httpCouponAccountMyCouponList(getSessionId(), state,goodsId,roomId, new LoadingErrorResultListener(getActivity()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                if (callBack != null) {
                    callBack.success(obj);
                }
            }
        });
    }

    /**
     * 获取优惠券详情
     */
    public void httpCouponAccountDetail(String couponId, String type, RequestCallBack callBack) {
        // couponId and type are forwarded as given, and the whole reply goes to callBack.
        HttpCenter.getInstance(getContext()).getCouponHttpTool().httpCouponAccountDetail(getSessionId(),couponId,type, new LoadingErrorResultListener(getActivity()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                if (callBack != null) {
                    callBack.success(obj);
                }
            }
        });
    }
}
