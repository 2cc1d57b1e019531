/*
 * Wraps the network requests used at checkout: the default address, a configured price, and a
 * bargain price for one goods id. Each method passes one value to the caller's
 * RequestCallBack.success. The wrapped listeners override only success or normal, so this code
 * hands nothing back on a failed request. The AddressUtil created in the constructor is reused for
 * every address request.
 */
package com.xp.dszb.ui.cart.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.http.okhttp.SimpleErrorResultListener;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.bean.AddressBean;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.ui.mine.util.AddressUtil;
import com.xp.dszb.utils.xp.XPBaseUtil;

import java.util.List;

import org.json.JSONObject;

public class BillUtil extends XPBaseUtil {
    private AddressUtil addressUtil;

    public BillUtil(Context context) {
        super(context);
        addressUtil = new AddressUtil(getContext());
    }

    /**
     * 默认地址
     */
    public void requestDefaultAddress(final RequestCallBack requestCallBack) {
        // The first entry of the address list is treated as the default address. For example, a
        // response whose data is [A, B] yields A.
        addressUtil.requestAddressList(new RequestCallBack() {
            @Override
            public void success(Object object) {
                // Parsing is skipped entirely when there is no callback to receive the result.
                if (requestCallBack != null) {
                    List<AddressBean> list = GsonUtil.gsonToList(((JSONObject) object).optJSONArray("data"),
                            AddressBean.class);
                    if (list != null && list.size() > 0) {
                        requestCallBack.success(list.get(0));
                    } else {
                        // An empty or unparsable list reports success with null, so callers must
                        // check for null.
                        requestCallBack.success(null);
                    }
                }
            }
        });
    }

    public void httpConfigureGetByName(final RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext()).getAddressHttpTool().httpConfigureGetByName(getSessionId(), new SimpleErrorResultListener() {
            @Override
            public void normal(int id, JSONObject objectReturn, Object[] exParams) {

                // org.json's optDouble returns NaN when data is missing or not numeric, and that
                // NaN is passed on unchanged.
                double price = objectReturn.optDouble("data");
                if (requestCallBack != null) {
                    requestCallBack.success(price);
                }
            }
        });
    }


    public void httpBargainGetBargain(String goodId, final RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext()).getBargainHttpTool().httpBargainGetBargain(getSessionId(), goodId,
                new SimpleErrorResultListener() {
                    @Override
                    public void normal(int id, JSONObject objectReturn, Object[] exParams) {
                      JSONObject data =  objectReturn.optJSONObject("data");
                      // The price stays 0 when the response has no data object. When the object
                      // exists but lacks price, optDouble yields NaN instead.
                      double price = 0;
                      if(data !=null){
                          price = data.optDouble("price");
                      }
                        if (requestCallBack != null) {
                            requestCallBack.success(price);
                        }
                    }
                });
    }
}
