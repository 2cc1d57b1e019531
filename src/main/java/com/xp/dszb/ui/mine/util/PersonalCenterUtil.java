/*
 * Builds in-app web page URLs and starts a member payment. getH5Url picks the release or test host
 * from BaseCloudApi and maps a fixed set of page titles to paths, adding the session id to most of
 * them. payMember sends a payment through a PayHttpTool that is created once and then reused.
 */
package com.xp.dszb.ui.mine.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.http.api.BaseCloudApi;
import com.xp.dszb.http.tool.PayHttpTool;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class PersonalCenterUtil  extends XPBaseUtil {

    /**
     * Created by the first payMember call and kept for later calls.
     */
    private PayHttpTool tool;
    /**
     * Copy of the constructor's context, used to get the pay tool and to build its listener.
     */
    private Context context;

    public PersonalCenterUtil(Context context) {
        super(context);
        this.context = context;
    }

  /**
   * The title must match a case exactly. Any other title returns "", and a null title throws
   * NullPointerException because a switch on a String dereferences it.
   */
  public String getH5Url(String title) {
        String url = "";
        String ip = "";
        // The host is chosen on every call, so the release flag is read fresh for each URL.
        if (BaseCloudApi.isRELEASE()) {
            ip = BaseCloudApi.H5;
        } else {
            ip = BaseCloudApi.H5Test;
        }
        switch (title) {
            case "个人中心":
                // For example, with session id abc this yields the host followed by
                // /member?sessionId=abc&isApp=1. The id is concatenated without encoding.
                url = ip + "/member?sessionId=" + getSessionId() + "&isApp=1";
                break;
            case "\u5bb9\u598d\u73e0\u5b9d\u76f4\u64ad":
                url = ip + "/live?sessionId=" + getSessionId() + "&isApp=1";
                break;
            case "开通黄金VIP会员":
                url = ip + "/buy?sessionId=" + getSessionId() + "&isApp=1";
                break;
            case "我的优惠劵":
                url = ip + "/coupon?sessionId=" + getSessionId() + "&isApp=1";
                break;
            case "邀请好友":
                url = ip + "/invitation?sessionId=" + getSessionId() + "&isApp=1";
                break;
            case "客服帮助中心":
                url = ip + "/help/helpCenter?sessionId=" + getSessionId() + "&isApp=1";
                break;
            case "购买帮助":
                url = ip + "/help?sessionId=" + getSessionId() + "&isApp=1";
                break;
            case "积分协议":
                url = ip + "/rule/integral?sessionId=" + getSessionId() + "&isApp=1";
                break;
            case "砍价协议":
                url = ip + "/rule/bargain?sessionId=" + getSessionId() + "&isApp=1";
                break;
            case "鉴定宝服务介绍":
                url = ip + "/rule/jiandingbao?sessionId=" + getSessionId() + "&isApp=1";
                break;
            case "粉丝等级规则":
                url = ip + "/rule/fansLevel?sessionId=" + getSessionId() + "&isApp=1";
                break;
            case "投诉建议":
                url = ip + "/advice?sessionId=" + getSessionId() + "&isApp=1";
                break;
            case "联系我们":
                // This is the only page built without the session id or the isApp flag.
                url = ip + "/advice/contactus";
                break;
            case "关于我们":
                url = ip + "/aboutus?sessionId=" + getSessionId() + "&isApp=1";
                break;
            case "分享":
                url = ip + "/share?sessionId=" + getSessionId() + "&isApp=1";
                break;
            case "文章详情":
                url = ip + "/article/detail?sessionId=" + getSessionId() + "&isApp=1";
                break;
        }
        return url;
    }

    public void payMember(String payType, String money, RequestCallBack callBack) {
        // The tool is fetched from HttpCenter once and reused on later calls.
        if (tool == null) {
            tool = HttpCenter.getInstance(context).getPayHttpTool();
        }
        tool.payMember(getSessionId(), payType, money, new LoadingErrorResultListener(context) {

            @Override
            public void normal(int vId, JSONObject obj, Object[] datas) {

                // The callback runs only for a non-null response, and it receives the raw JSON.
                if (obj != null) {
                    if (callBack != null) {
                        callBack.success(obj);
                    }
                }
            }
        });
    }

}
