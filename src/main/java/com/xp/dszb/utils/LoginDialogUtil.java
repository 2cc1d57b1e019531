/*
 * Shows a "login expired" dialog with one button that sends the user to the login screen via
 * DataConfig.turnToLogin.
 */
package com.xp.dszb.utils;

import android.app.Activity;
import android.app.Dialog;

import com.xp.api.widget.MySpecificDialog;
import com.xp.dszb.config.change.DataConfig;

/**
 * 登录失效提示框：只有一个“去登录”按钮，点击打开登录页面。
 */
public class LoginDialogUtil {

    public static void showLoginDialog(final Activity activity) {
        // A null or finishing activity cannot host a dialog, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Each call builds and shows a new dialog; repeated calls are not merged.
        new MySpecificDialog.Builder(activity)
                .strMessage("登录已失效，请重新登录")
                .strCenter("去登录")
                .myDialogCenterCallBack(new MySpecificDialog.MyDialogCenterCallBack() {
                    @Override
                    public void onCenterBtnFun(Dialog dialog) {
                        dialog.dismiss();
                        // The dialog is dismissed before leaving for the login screen.
                        DataConfig.turnToLogin(activity);
                    }
                })
                .buildDialog()
                .showDialogOutSildeNoClose();
    }
}
