/*
 * Small centred notice dialog, 60% of screen width, that closes itself two seconds after each show
 * by posting a delayed dismiss on its layout; clicks do nothing.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.R;

public class TestingDialog extends BaseCustomDialog {

    public TestingDialog(Context context) {
        super(context);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_testing;
    }

    @Override
    public int requestDialogWidth() {
        // Example: a screen 1080 px wide gives (int)(1080 * 0.6) = 648 px.
        return (int) (PixelsTools.getWidthPixels(getContext()) * 0.6);
    }


    @Override
    public void onClick(View v) {

    }

    private LinearLayout ll;

    @Override
    public void initDialogView(View view) {
        ll = (LinearLayout) view.findViewById(R.id.ll);
    }

    @Override
    public void show() {
        super.show();
        // ll is set in initDialogView, so the view must be built before show; each show posts its
        // own 2000 ms dismiss.
        ll.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }

    @Override
    public MyCustomDialog.DialogGravity requestDialogGravity() {
        return MyCustomDialog.DialogGravity.CENTER;
    }

}
