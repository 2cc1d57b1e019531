/*
 * Builds a Toast shown at the screen centre from the toast_center layout; the message is fixed in
 * the constructor, and show can be called again with a duration.
 */
package com.xp.dszb.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.dszb.R;

/**
 * 自定义显示居中的Toast
 */

public class XCYToast {

    Context context;

    Toast toast;

    public XCYToast(Context context, String msg) {
        this.context = context;

        toast = new Toast(context);

        View view = View.inflate(context, R.layout.toast_center,null);

        TextView tvMsg = view.findViewById(R.id.tv_msg);

        tvMsg.setText(msg);

        toast.setView(view);

        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * The duration is applied on every call, so the same instance can be shown briefly or longer.
     */
    public void show(int duration){
        if (null != toast) {
            toast.setDuration(duration);

            toast.show();
        }
    }

}
