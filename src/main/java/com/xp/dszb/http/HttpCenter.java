/*
 * Gives screens one shared entry point to the per-module HTTP tools. getInstance keeps a single
 * HttpCenter, and through its constructor a single static HttpTool bound to a Context. Every
 * getter passes that HttpTool to the matching module tool's getInstance. A new binding is made
 * only when nothing is set up yet, when the context HttpTool reports is missing or an Application,
 * or when it is an Activity that is finishing. Otherwise the caller's context is ignored and the
 * earlier binding stays.
 */
package com.xp.dszb.http;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.xp.dszb.http.tool.AddressHttpTool;
import com.xp.dszb.http.tool.BargainHttpTool;
import com.xp.dszb.http.tool.CangJingGeHttpTool;
import com.xp.dszb.http.tool.CollectHttpTool;
import com.xp.dszb.http.tool.CouponHttpTool;
import com.xp.dszb.http.tool.CuiYouQuanHttpTool;
import com.xp.dszb.http.tool.ExtractHttpTool;
import com.xp.dszb.http.tool.GoodsHttpTool;
import com.xp.dszb.http.tool.IronValueHttpTool;
import com.xp.dszb.http.tool.LiveHttpTool;
import com.xp.dszb.http.tool.MainHttpTool;
import com.xp.dszb.http.tool.OrderHttpTool;
import com.xp.dszb.http.tool.OtherHttpTool;
import com.xp.dszb.http.tool.PayHttpTool;
import com.xp.dszb.http.tool.ShopHttpTool;
import com.xp.dszb.http.tool.StarHttpTool;
import com.xp.dszb.http.tool.UserHttpTool;
import com.xp.dszb.http.tool.WalletHttpTool;

public class HttpCenter {
    private static HttpTool httpTool;
    private static HttpCenter httpCenter;

    /**
     * 初始化 HttpCenter ，使用 HttpTool 中的 getContext() 来判断当前是不是切换了 Context
     *
     * @param context Context
     * @return HttpCenter
     */
    public static HttpCenter getInstance(Context context) {
        Context beforeContext = HttpTool.getContext();
        // Example: the first call, from Activity A, builds the instance. A later call from
        // Activity B gets that same instance, still bound to A, unless A is finishing; in that
        // case it is rebuilt for B. If the stored context is an Application, every call rebuilds.
        if (httpCenter == null || httpTool == null || HttpTool.getContext() == null || HttpTool.getContext() instanceof Application)
            httpCenter = new HttpCenter(context);
        else if (beforeContext instanceof Activity) {
            Activity activity = (Activity) beforeContext;
            if (activity.isFinishing()) httpCenter = new HttpCenter(context);
        }
        return httpCenter;
    }

    private HttpCenter(Context context) {
        // Overwrites the static httpTool that all instances share, so an older HttpCenter
        // reference also starts using the new binding.
        httpTool = HttpTool.getInstance(context);
    }

    /**
     * Like every getter here, this only forwards the current static httpTool. Whether the returned
     * tool is new or cached is decided by that tool's getInstance.
     */
    public UserHttpTool getUserHttpTool() {
        return UserHttpTool.getInstance(httpTool);
    }

    public AddressHttpTool getAddressHttpTool() {
        return AddressHttpTool.getInstance(httpTool);
    }

    public OtherHttpTool getOtherHttpTool() {
        return OtherHttpTool.getInstance(httpTool);
    }

    public GoodsHttpTool getGoodsHttpTool() {
        return GoodsHttpTool.getInstance(httpTool);
    }

    public CollectHttpTool getCollectHttpTool() {
        return CollectHttpTool.getInstance(httpTool);
    }

    public OrderHttpTool getOrderHttpTool() {
        return OrderHttpTool.getInstance(httpTool);
    }

    public PayHttpTool getPayHttpTool() {
        return PayHttpTool.getInstance(httpTool);
    }

    public StarHttpTool getStarHttpTool() {
        return StarHttpTool.getInstance(httpTool);
    }

    public LiveHttpTool getLiveHttpTool() {
        return LiveHttpTool.getInstance(httpTool);

    }

    public WalletHttpTool getWalletHttpTool() {
        return WalletHttpTool.getInstance(httpTool);
    }

    public BargainHttpTool getBargainHttpTool() {
        return BargainHttpTool.getInstance(httpTool);
    }

    public IronValueHttpTool getIronValueHttpTool() {
        return IronValueHttpTool.getInstance(httpTool);
    }

    public CouponHttpTool getCouponHttpTool() {
        return CouponHttpTool.getInstance(httpTool);
    }

    public ShopHttpTool getShopHttpTool() {
        return ShopHttpTool.getInstance(httpTool);
    }

    public ExtractHttpTool getExtractHttpTool() {
        return ExtractHttpTool.getInstance(httpTool);
    }

    public CuiYouQuanHttpTool getCuiYOuQuanHttpTool() {
        return CuiYouQuanHttpTool.getInstance(httpTool);
    }

    public CangJingGeHttpTool getCangJingGeHttpTool() {
        return CangJingGeHttpTool.getInstance(httpTool);
    }

    public MainHttpTool getMainHttpTool(){
        return MainHttpTool.getInstance(httpTool);
    }
}
