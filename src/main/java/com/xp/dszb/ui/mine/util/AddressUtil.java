/*
 * Wraps the address-book and region-lookup requests behind one helper. Each method sends one call
 * through HttpCenter's address tool, using the session id from XPBaseUtil, and hands the server's
 * JSON to an optional RequestCallBack. Only the success path reaches the callback; error and
 * failure go to the default handling of LoadingErrorResultListener. Add, edit, choice change and
 * delete also post a MessageEvent, and add and edit call finish() last. The three region lookups
 * form a chain: the first takes no key, the second is keyed by shengCode and the third by shiCode.
 */
package com.xp.dszb.ui.mine.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class AddressUtil extends XPBaseUtil{

    public AddressUtil(Context context) {
        super(context);
    }

    /**
     * Validates the form before any request. The three text fields are read in the order name,
     * mobile, address, so s[0], s[1] and s[2] carry those values into the request. The fifth
     * request argument is always null here, isDefault is forwarded unchanged and areaId is
     * forwarded without a check.
     */
    public void addAddress(EditText editTextName, EditText editTextMobile,
                           String provinceCode, String cityCode, String countyCode,
                           EditText editTextAddress, int isDefault, String areaId,
                           final RequestCallBack requestCallBack){

        // A null result means the helper rejected the input; the method stops without sending and
        // shows no toast of its own.
        String[] s = EditUtil.getEditsStringAutoTip(getContext(), editTextName, editTextMobile, editTextAddress);
        if(s == null){
            return;
        }
        // Length is the only mobile check. Any 11-character string passes, for example
        // "12345678901", while "1234567890" (10 characters) shows the toast and stops.
        if(s[1].length() != 11){
            showToast("请输入正确的手机号格式");
            return;
        }

        // All three region codes must be non-empty; a single missing code, such as an empty
        // countyCode, stops the request before it is sent.
        if(TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(countyCode)){
            showToast("请选择地区");
            return;
        }

        HttpCenter.getInstance(getActivity())
                .getAddressHttpTool()
                .httpAddressAdd(getSessionId(),
                        s[0], s[1], null,
                        provinceCode, cityCode, countyCode, s[2], isDefault,
                        areaId,
                        new LoadingErrorResultListener(getContext()) {
                            // Order on success: show the server message, call back, post
                            // ADD_ADDRESS_SUCCESS, then call finish(). The callback and the event
                            // both run before finish().
                            @Override
                            public void normal(int vId, JSONObject obj, Object[] datas) {
                                showDesc(obj);
                                if (requestCallBack != null) {
                                    requestCallBack.success(obj);
                                }
                                //postEvent
                                AddressUtil.this.postEvent(MessageEvent.ADD_ADDRESS_SUCCESS);
                                AddressUtil.this.finish();
                            }
                        });
    }

    /**
     * Uses the same form rules as addAddress except the 11-character mobile check. The record is
     * identified by addressId, and the last flag is sent as isChoice.
     */
    public void editAddress(long addressId, EditText editTextName, EditText editTextMobile,
                            String provinceCode, String cityCode, String countyCode,
                            EditText editTextAddress, int isChoice, String areaId,
                            final RequestCallBack requestCallBack){

        String[] s = EditUtil.getEditsStringAutoTip(getContext(), editTextName, editTextMobile, editTextAddress);
        if(s == null){
            return;
        }

        if(TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(countyCode)){
            showToast("请选择地区");
            return;
        }

        HttpCenter.getInstance(getActivity())
                .getAddressHttpTool()
                .httpAddressEdit(getSessionId(), addressId,
                        s[0], s[1], null,
                        provinceCode, cityCode, countyCode, s[2], isChoice,
                        areaId,
                        new LoadingErrorResultListener(getContext()) {

                            // Success mirrors addAddress but posts EDIT_ADDRESS_SUCCESS before
                            // finish().
                            @Override
                            public void normal(int vId, JSONObject obj, Object[] datas) {
                                showDesc(obj);

                                if (requestCallBack != null) {
                                    requestCallBack.success(obj);
                                }

                                //postEvent
                                AddressUtil.this.postEvent(MessageEvent.EDIT_ADDRESS_SUCCESS);
                                AddressUtil.this.finish();
                            }
                        });
    }

    /**
     * Reuses the edit request with null for every field except addressId and isChoice, so only
     * those two carry values. There is no validation, no server message and no finish().
     */
    public void alterAddressChoice(final long addressId, final int isChoice, final RequestCallBack requestCallBack){
        HttpCenter.getInstance(getActivity())
                .getAddressHttpTool()
                .httpAddressEdit(getSessionId(), addressId,
                        null, null, null, null, null, null,
                        null, isChoice, null,
                        new LoadingErrorResultListener(getContext()) {

                            @Override
                            public void normal(int vId, JSONObject obj, Object[] datas) {
                                if (requestCallBack != null) {
                                    requestCallBack.success(obj);
                                }

                                // The event carries both addressId and isChoice; they are declared
                                // final so this listener can read them.
                                AddressUtil.this.postEvent(MessageEvent.ALTER_ADDRESS_CHOICE_SUCCESS, addressId, isChoice);
                            }
                        });
    }


    /**
     * Fetches the address list. The callback gets the raw response JSON and gets nothing on error.
     */
    public void requestAddressList(final RequestCallBack requestCallBack){
        HttpCenter.getInstance(getContext())
                .getAddressHttpTool()
                .httpAddressList(getSessionId(), new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int vId, JSONObject obj, Object[] datas) {
                        if (requestCallBack != null) {
                            requestCallBack.success(obj);
                        }
                    }
                });
    }


    /**
     * Deletes by addressId. After the server message and the callback, DEL_ADDRESS is posted with
     * the id, but finish() is not called.
     */
    public void delAddress(final long addressId, final RequestCallBack requestCallBack){
        HttpCenter.getInstance(getContext())
                .getAddressHttpTool()
                .httpAddressDel(getSessionId(), addressId, new LoadingErrorResultListener(getContext()) {

                    @Override
                    public void normal(int vId, JSONObject obj, Object[] datas) {
                        showDesc(obj);

                        if (requestCallBack != null) {
                            requestCallBack.success(obj);
                        }

                        AddressUtil.this.postEvent(MessageEvent.DEL_ADDRESS, addressId);
                    }
                });
    }


    /**
     * First region lookup, sent with no session id or key; the raw response goes to callBack.
     */
    public void httpAreaGetByShengList(final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext())
                .getAddressHttpTool()
                .httpAreaGetByShengList(new LoadingErrorResultListener(getContext()){
                    @Override
                    public void normal(int vId, JSONObject obj, Object[] datas) {
                        if (callBack!=null) {
                            callBack.success(obj);
                        }
                    }
                });
    }

    /**
     * Second region lookup, keyed by shengCode; like the others, it sends no session id.
     */
    public void  httpAreaGetByShiList (String shengCode, final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext())
                .getAddressHttpTool()
                .httpAreaGetByShiList(shengCode, new LoadingErrorResultListener(getContext()){
                    @Override
                    public void normal(int vId, JSONObject obj, Object[] datas) {
                        if (callBack!=null) {
                            callBack.success(obj);
                        }
                    }
                });
    }

    /**
     * Third region lookup, keyed by shiCode, with the raw response passed to callBack.
     */
    public void httpAreaGetByQuList(String shiCode, final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext())
                .getAddressHttpTool()
                .httpAreaGetByQuList(shiCode, new LoadingErrorResultListener(getContext()){
                    @Override
                    public void normal(int vId, JSONObject obj, Object[] datas) {
                        if (callBack!=null) {
                            callBack.success(obj);
                        }
                    }
                });
    }
}
