/*
 * Wraps the requests of HttpCenter's wallet tool: a cash figure, a configured number, a paged
 * extract log and two forms of a balance extract. The read methods unwrap the response's data
 * field before calling back, and they skip the callback when it is missing. The two extract calls
 * hand back the whole JSON. Only success reaches the callback.
 */
package com.xp.dszb.ui.mine.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class MyWallectActUtil extends XPBaseUtil {

    public MyWallectActUtil(Context context) {
        super(context);
    }

    public void httpAccountUserCashPrice(final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext())
                .getWalletHttpTool()
                .httpAccountUserCashPrice(getSessionId(), new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int vId, JSONObject obj, Object[] datas) {
                        // optJSONObject gives null when data is missing or is not an object, and
                        // then no callback is made.
                        JSONObject result = obj.optJSONObject("data");

                        if (result != null) {
                            if (callBack != null) {
                                callBack.success(result);
                            }
                        }
                    }
                });
    }

    /**
     * Sends no session id. The configured value comes back as a string in data and is parsed to a
     * double.
     */
    public void httpConfigureGetByName(final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext())
                .getWalletHttpTool()
                .httpConfigureGetByName(new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int vId, JSONObject obj, Object[] datas) {
                        // The try covers both the parse and callBack.success. A value such as
                        // "0.6" becomes 0.6, while a value such as "abc" throws
                        // NumberFormatException and is dropped. Any exception thrown inside the
                        // callback is dropped in the same way.
                        try {
                            String result = obj.optString("data");
                            if (!StringUtil.isEmpty(result)) {
                                if (callBack != null) {
                                    callBack.success(Double.parseDouble(result));
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Requests a page of the extract log filtered by status and by the dateFrom to dateTo range,
     * all forwarded unchanged; the callback gets the data object.
     */
    public void httpaccountUserPageExtractLog(final int pageIndex, final int pageSize, int status, String dateFrom,
                                              String dateTo, final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext())
                .getWalletHttpTool()
                .httpaccountUserPageExtractLog(getSessionId(),
                        pageIndex, pageSize,
                        status, dateFrom, dateTo,
                        new LoadingErrorResultListener(getContext()) {
                            @Override
                            public void normal(int vId, JSONObject obj, Object[] datas) {
                                JSONObject result = obj.optJSONObject("data");

                                if (result != null) {
                                    if (callBack != null) {
                                        callBack.success(result);
                                    }
                                }
                            }
                        });
    }

    /**
     * Extract request with the bank details given inline. amount stays a String and is not checked
     * here.
     */
    public void httpAccountUserBalanceExtract(String amount, String bankName, String bankBranch,
                                              String bankUser, String bankNumber, RequestCallBack callBack) {
        HttpCenter.getInstance(getContext())
                .getWalletHttpTool()
                .httpAccountUserBalanceExtract(getSessionId(),
                        amount, bankName, bankBranch,
                        bankUser, bankNumber,
                        new LoadingErrorResultListener(getContext()) {
                            @Override
                            public void normal(int vId, JSONObject obj, Object[] datas) {


                                if (callBack != null) {
                                    callBack.success(obj);
                                }

                            }
                        });
    }

    /**
     * Overload that names an account by extractAccountId instead of passing bank details; the
     * callback gets the whole response.
     */
    public void httpAccountUserBalanceExtract(String amount, String extractAccountId, RequestCallBack callBack) {
        HttpCenter.getInstance(getContext())
                .getWalletHttpTool()
                .httpAccountUserBalanceExtract(getSessionId(), amount, extractAccountId,
                        new LoadingErrorResultListener(getContext()) {
                            @Override
                            public void normal(int vId, JSONObject obj, Object[] datas) {

                                if (callBack != null) {
                                    callBack.success(obj);
                                }

                            }
                        });
    }
}
