// Stand-in for lzj pass's com.lzj.pass.dialog.PayPassDialog (the library is served by no registry):
// a dialog at the bottom of the screen holding a PayPassView; it shows itself when created.
package com.lzj.pass.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public class PayPassDialog extends Dialog {

    private final PayPassView payPassView;

    public PayPassDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        payPassView = new PayPassView(activity);
        setContentView(payPassView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    public PayPassView getPayViewPass() {
        return payPassView;
    }
}
