/*
 * Shows a "not logged in" prompt with cancel and go-to-login buttons. A single static instance is
 * kept and rebuilt whenever a different context is passed in, so each screen gets its own dialog.
 * The dialog is built lazily on the first show and then reused, and it is not shown again while it
 * is already visible.
 */
package com.xp.dszb.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.xp.api.widget.MySpecificDialog;

/**
 * 未登录提示框：取消 / 去登录（打开 loginClass）。
 * 同一个界面上同一时间只显示一个。
 */
public class DialogUtil {

    /**
     * Holds the context for as long as the instance lives, until a call with another context
     * replaces the instance.
     */
    private static DialogUtil dialogUtil;

    private Context context;
    private Class<?> loginClass;
    private MySpecificDialog loginDialog;

    private DialogUtil(Context context, Class<?> loginClass) {
        this.context = context;
        this.loginClass = loginClass;
    }

    /**
     * 换了 Context 时重新创建
     */
    public static DialogUtil getInstance(Context context, Class<?> loginClass) {
        if (dialogUtil == null || dialogUtil.context != context) {
            dialogUtil = new DialogUtil(context, loginClass);
        }
        // Updated on every call; the click handler reads this field when the button is pressed, so
        // the latest class is opened even for a dialog built earlier.
        dialogUtil.loginClass = loginClass;
        return dialogUtil;
    }

    public void showOtherLoginDialog() {
        // Showing a dialog on a finishing activity's window is skipped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (loginDialog == null) {
            loginDialog = new MySpecificDialog.Builder(context)
                    .strMessage("您还未登录，是否去登录？")
                    .strLeft("取消")
                    .strRight("去登录")
                    .myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
                        @Override
                        public void onLeftBtnFun(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightBtnFun(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(context, loginClass);
                            // Starting an activity from a context that is not an Activity requires
                            // a new task.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    })
                    .buildDialog();
        }
        // Repeated calls while the dialog is visible do nothing, so only one prompt shows on a
        // screen at a time.
        if (!loginDialog.isShowing()) {
            loginDialog.showDialogOutSildeNoClose();
        }
    }
}
