/*
 * Shows short toasts through one shared static Toast, cancelling the previous one before showing
 * the next.
 */
package com.xp.core.common.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示，连续提示时替换上一条而不是排队
 */
public class MyToast {

    private static Toast toast;

    private MyToast() {
    }

    public static void showToast(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static Toast from holding on to an Activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
