/*
 * Abstract base that builds a MyCustomDialog in its constructor from hook methods that subclasses
 * override, then passes the inflated root to initDialogView. The hooks run from the superclass
 * constructor, before subclass field initialisers, so they must not rely on subclass fields. The
 * base also offers the same session, toast and event helpers as XPBaseUtil. show does nothing when
 * the hosting Activity is finishing.
 */
package com.xp.dszb.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.xp.api.util.SharedAccount;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.config.change.DataConfig;
import com.xp.dszb.utils.DialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义对话框基类：构造时按 requestLayoutId() 建好对话框（宽、高、位置、背后变暗程度由 requestDialog* 决定），
 * 返回前调用 initDialogView(root)。点击外部默认关闭，setOutNoCanClose() 后不关闭。
 */
public abstract class BaseCustomDialog implements View.OnClickListener {

    /**
     * Private, so subclasses reach it through getContext.
     */
    private Context context;
    /**
     * Protected so subclasses can adjust the window; setOutNoCanClose works on it directly.
     */
    protected Dialog dialog;
    /** 对话框的内容视图 */
    protected View root;

    public BaseCustomDialog(Context context) {
        this.context = context;
        // The dialog is built and root set before initDialogView runs, so subclasses can look up
        // views and use dialog inside it.
        MyCustomDialog customDialog = new MyCustomDialog.Builder(context)
                .view(requestLayoutId())
                .gravity(requestDialogGravity())
                .width(requestDialogWidth())
                .height(requestDialogHeight())
                .bgAlpha(requestDialogBgAlpha())
                .build();
        dialog = customDialog;
        root = customDialog.getRootView();
        initDialogView(root);
    }

    /**
     * 内容布局 id
     */
    public abstract int requestLayoutId();

    /**
     * 初始化内容视图（构造时调用）
     */
    public abstract void initDialogView(View view);

    /**
     * 宽(px)，默认包裹内容
     */
    public int requestDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 高(px)，默认包裹内容
     */
    public int requestDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public MyCustomDialog.DialogGravity requestDialogGravity() {
        return MyCustomDialog.DialogGravity.CENTER;
    }

    /**
     * 背后变暗的程度 0(不变暗)-255，-1 为系统默认
     */
    public int requestDialogBgAlpha() {
        return -1;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Context 不是 Activity 时为 null
     */
    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * 内存中没有会话时取保存的会话；都没有时弹出登录框，仍返回空值
     */
    public String getSessionId() {
        String sessionId = UserData.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = SharedAccount.getInstance(context).getSessionId();
        }
        if (TextUtils.isEmpty(sessionId)) {
            DialogUtil.getInstance(context, DataConfig.LOGIN_CLASS).showOtherLoginDialog();
        }
        return sessionId;
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void postEvent(int eventId, Object... message) {
        // The varargs array becomes the event payload; with no arguments it is empty.
        EventBus.getDefault().post(new MessageEvent(eventId, message));
    }

    /**
     * 点击外部不关闭
     */
    public void setOutNoCanClose() {
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        // A finishing Activity cannot host a new window, so nothing is shown; a non-Activity
        // Context always shows the dialog.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        // Guarded so calling dismiss on a closed or never-shown dialog has no effect.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
