/*
 * Gives screen helpers one shared Context and common actions. The session id is read from memory,
 * then from saved account storage, and a login dialog opens when both are empty. The helper can
 * also show short toasts, post EventBus MessageEvents and finish the hosting Activity. The confirm
 * dialog reports its buttons through one stored DialogClickListener, which is read at tap time, so
 * it only needs to be set before the user taps.
 */
package com.xp.dszb.utils.xp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.xp.api.util.SharedAccount;
import com.xp.api.widget.MySpecificDialog;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.config.change.DataConfig;
import com.xp.dszb.listener.DialogClickListener;
import com.xp.dszb.utils.DialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 界面工具类（ui 下的 XP*Util 等）的基类：持有所在界面的 Context，提供会话、提示、事件、关闭界面。
 */
public class XPBaseUtil {

    /**
     * Protected so subclasses use it directly; a non-Activity Context makes getActivity return
     * null and finish do nothing.
     */
    protected Context context;
    /**
     * One listener serves every confirm dialog of this instance; setting a new one replaces the
     * old, even for a dialog already on screen.
     */
    private DialogClickListener dialogClickListener;

    public XPBaseUtil(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 所在的 Activity；Context 不是 Activity 时为 null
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
            // Reached only when the in-memory value is null or empty.
            sessionId = SharedAccount.getInstance(context).getSessionId();
        }
        if (TextUtils.isEmpty(sessionId)) {
            // The dialog only prompts; the empty value is still returned, so callers must cope
            // with it.
            DialogUtil.getInstance(context, DataConfig.LOGIN_CLASS).showOtherLoginDialog();
        }
        return sessionId;
    }

    public void showToast(String msg) {
        // Null or empty messages are dropped without a toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 数据有误提示
     */
    public void showDataErrorToast() {
        showToast("数据错误，请稍后重试");
    }

    public void postEvent(int eventId, Object... message) {
        // The varargs array becomes the event payload; with no arguments it is an empty array.
        EventBus.getDefault().post(new MessageEvent(eventId, message));
    }

    /**
     * 确认框（取消 / 确定），按钮点击交给 setDialogClickListener 设置的监听
     */
    public void showMySpecificDialog(String message) {
        new MySpecificDialog.Builder(context)
                .strMessage(message)
                .strLeft("取消")
                .strRight("确定")
                .myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
                    @Override
                    public void onLeftBtnFun(Dialog dialog) {
                        // Dismissed before notifying, so the listener runs with the dialog closed;
                        // with no listener a tap only closes it.
                        dialog.dismiss();
                        if (dialogClickListener != null) dialogClickListener.onClickLeft();
                    }

                    @Override
                    public void onRightBtnFun(Dialog dialog) {
                        dialog.dismiss();
                        if (dialogClickListener != null) dialogClickListener.onClickRight();
                    }
                })
                .buildDialog()
                .showDialog();
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * 关闭所在的 Activity
     */
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
