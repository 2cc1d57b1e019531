/*
 * Wraps home-page network requests and two reusable prompt dialogs around a Context. Each request
 * method gets a tool from HttpCenter and passes it a LoadingErrorResultListener built on the same
 * context. In that listener's normal callback, the method hands either the whole response or its
 * "data" object to the caller's RequestCallBack. The dialog fields each keep one built dialog so
 * that repeated calls show it again instead of building a new one. The clear-data dialog is
 * rebuilt only when its message or callback changes.
 */
package com.xp.dszb.ui.main.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.xp.api.util.RequestCallBack;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.dszb.R;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class XPHomePageUtil extends XPBaseUtil {
    public XPHomePageUtil(Context context) {
        super(context);
    }


    /**
     * Forwards the whole response object rather than its "data" field; callBack is used without a
     * null check, so callers must pass one.
     */
    public void requestBanner( RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext()).getOtherHttpTool().httpAds(4, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int requestCode, JSONObject resultObj,Object[] objs) {
                requestCallBack.success(resultObj);
            }
        });
    }

    public void requestIndexMarketImg( RequestCallBack requestCallBack){
        HttpCenter.getInstance(getContext()).getOtherHttpTool().httpIndexMarketImg(new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int requestCode, JSONObject resultObj,Object[] objs) {
                // Only "data" is forwarded; optJSONObject gives null when the key is missing or is
                // not an object, and that null reaches the callback.
                requestCallBack.success(resultObj.optJSONObject("data"));
            }
        });
    }

    /**
     * Holds the last built clear-data dialog together with the title and callback it was built
     * for, which each show call compares against.
     */
    private MySpecificDialog clearDataDialog;
    private String clearDataTitle;
    private RequestCallBack clearDataCallBack;

    public void showClearDataDialog(String title, RequestCallBack callBack) {
        // Rebuilds when no dialog exists yet, when the message differs by content
        // (TextUtils.equals also accepts nulls), or when a different callback instance is passed.
        // For example, showing "A" twice with the same callback reuses one dialog, while showing
        // "A" and then "B" dismisses the first dialog and builds another.
        if (clearDataDialog == null || !TextUtils.equals(title, clearDataTitle) || callBack != clearDataCallBack) {
            if (clearDataDialog != null) {
                clearDataDialog.dismiss();
            }
            clearDataTitle = title;
            clearDataCallBack = callBack;
            clearDataDialog = new MySpecificDialog.Builder(getActivity())
                    .strMessage(title)
                    .strCenter("我知道了")
                    .myDialogCenterCallBack(new MySpecificDialog.MyDialogCenterCallBack() {
                        @Override
                        public void onCenterBtnFun(Dialog dialog) {
                            dialog.dismiss();
                            // The callback receives null; it signals only that the center button
                            // was pressed.
                            callBack.success(null);
                        }
                    })
                    .buildDialog();
            ColorUtil.setTextColor(clearDataDialog.getTvLeft(), R.color.color46C596);
        }
        // Runs on every call, whether the dialog was just built or reused.
        clearDataDialog.showDialogOutSildeNoClose();
    }

    public void httpRoomSelectRoomPage( String sessionId,long labelId,int isRecommend, int pageNumber,int pageSize, RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getLiveHttpTool().httpRoomSelectRoomPage(sessionId, labelId,isRecommend, pageNumber, pageSize, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int requestCode, JSONObject resultObj, Object[] objs) {
                // A missing "data" object means the callback is never called, and a null callback
                // is also tolerated.
                JSONObject dataObj = resultObj.optJSONObject("data");
                if (dataObj != null) {
                    if (callBack != null) {
                        callBack.success(dataObj);
                    }
                }
            }
        });
    }

    public void httpRoomSelectMyFollowRoom(int pageNumber,int pageSize, RequestCallBack callBack) {
        // The session id comes from the base class here, while httpRoomSelectRoomPage takes it as
        // a parameter.
        HttpCenter.getInstance(getContext()).getLiveHttpTool().httpRoomSelectMyFollowRoom(getSessionId(), pageNumber, pageSize, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int requestCode, JSONObject resultObj, Object[] objs) {
                JSONObject dataObj = resultObj.optJSONObject("data");
                // Unlike the room-page request, this calls back even when "data" is absent,
                // passing null.
                if (callBack != null) {
                    callBack.success(dataObj);
                }
            }
        });
    }

    public void httpRoomSelectRoomState(String roomId ,RequestCallBack callBack){
        HttpCenter.getInstance(getContext()).getLiveHttpTool().httpRoomSelectRoomState(getSessionId(),roomId, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int requestCode, JSONObject resultObj,Object[] objs) {
                JSONObject dataObj = resultObj.optJSONObject("data");
                if (dataObj != null) {
                    if(callBack!=null){
                        callBack.success(dataObj);
                    }
                }
            }
        });
    }

    /**
     * Built once with the first callback given; later calls reuse it, so a different callback
     * passed afterwards is not attached.
     */
    private MySpecificDialog limitsDialog;

    public void showLimitsDialog(MySpecificDialog.MyDialogCallBack callBack) {
        if (limitsDialog == null) {
            limitsDialog = new MySpecificDialog.Builder(getActivity())
                    .strMessage("观看直播需要开启悬浮窗权限")
                    .strLeft("暂不开启")
                    .strRight("立即开启")
                    .myDialogCallBack(callBack)
                    .buildDialog();
            ColorUtil.setTextColor(limitsDialog.getTvLeft(), R.color.black);
        }
        limitsDialog.showDialogOutSildeNoClose();
    }

    /**
     * 关闭悬浮窗权限提示 dialog
     */
    public void limitsDialogDismiss() {
        // Does nothing if showLimitsDialog has not yet built the dialog.
        if (limitsDialog != null) {
            limitsDialog.dismiss();
        }
    }
}
