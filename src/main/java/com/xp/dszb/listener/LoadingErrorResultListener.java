/*
 * Base ResultListener that turns error replies and network failures into short toasts and owns one
 * reusable loading dialog. error sends replies whose code equals CODE_BIND_MOBILE to bindMobile
 * and all other replies to showDesc. Subclasses add normal, as ProtocolAct does, and may override
 * bindMobile.
 */
package com.xp.dszb.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.xp.core.common.http.okhttp.ResultListener;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * 请求期间显示加载框（HttpTool 在发出时调用 showLoading、回调后调用 dismissLoading），
 * 出错时提示服务端返回的 desc，网络失败时提示网络异常。
 * 服务端返回 code 2 表示第三方登录的账号还需绑定手机号，交给 bindMobile。
 */
public abstract class LoadingErrorResultListener extends ResultListener {

    /** 第三方登录后需要绑定手机号 */
    public static final int CODE_BIND_MOBILE = 2;

    protected Context context;
    /**
     * Created lazily by the first showLoading that passes its checks and reused after that, so
     * dismissLoading is harmless even if no dialog was ever shown.
     */
    private Dialog loadingDialog;

    public LoadingErrorResultListener(Context context) {
        this.context = context;
    }

    @Override
    public void error(int id, JSONObject obj, Object[] extra) {
        // optInt returns 0 when code is missing or not numeric, so only an exact 2 goes to
        // bindMobile. A null obj falls through to showDesc, which then shows nothing.
        if (obj != null && obj.optInt("code") == CODE_BIND_MOBILE) {
            bindMobile(id, obj, extra);
            return;
        }
        showDesc(obj);
    }

    @Override
    public void fail(int id, Call call, Exception e, Object[] extra) {
        // The call and the exception are ignored; every network failure shows the same fixed
        // message.
        showText("网络异常，请稍后重试");
    }

    /**
     * 第三方登录的账号未绑定手机号；默认只提示 desc
     */
    public void bindMobile(int id, JSONObject obj, Object[] extra) {
        showDesc(obj);
    }

    /**
     * 提示返回里的 desc（为空时不提示）
     */
    public void showDesc(JSONObject obj) {
        if (obj != null) {
            // optString returns an empty string when desc is missing, and showText then skips the
            // toast.
            showText(obj.optString("desc"));
        }
    }

    private void showText(String text) {
        // A null context or empty text shows no toast at all.
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 只在界面（未关闭的 Activity）上显示
     */
    public void showLoading() {
        // A non-Activity context, such as an application context, or an Activity that is finishing
        // gets no dialog.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(context));
            loadingDialog.setCanceledOnTouchOutside(false);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
