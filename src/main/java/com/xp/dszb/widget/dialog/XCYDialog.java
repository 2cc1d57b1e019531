/*
 * Wraps a SweetAlertDialog progress dialog that can be used three ways: show() for an animated
 * spinner, showLoading or showWithView for custom content, and FinishWithType to turn it into a
 * result alert. show() starts a background thread that posts a bar-colour change to the main
 * thread every 800 ms, picking the colour from the shared counter i. FinishWithType, showWithView
 * (and so showLoading) and dismiss all set isStop and reset i to -1, which ends the colour loop
 * before the dialog changes role.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.xp.dszb.R;

public class XCYDialog {

    /**
     * Shared with the loop thread; volatile so a stop set on the UI thread is seen by the loop.
     */
    private volatile boolean isStop = false;
    /**
     * The current loop thread; an older thread that finds a different value here exits.
     */
    private volatile Thread loopThread;
    /**
     * Colour changes are posted here so the dialog is updated on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    private SweetAlertDialog pDialog;

    /**
     * @param context     上下文
     */
    public XCYDialog(Context context){
        this.context=context;
        // Created once; every method works on this same instance.
        pDialog  = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
    }



    public void showLoading(String msg) {
        if(pDialog!=null){
            View view = View.inflate(context, R.layout.dialog_loading_view, null);
            TextView tv = view.findViewById(R.id.tv_msg);
            // A null or empty message hides the text row.
            if (msg != null && !msg.isEmpty()) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(msg);
            } else {
                tv.setVisibility(View.GONE);
            }
            // Neither the back key nor an outside touch can cancel this view.
            showWithView(view, false, false);
        }
    }


    /**
     * Each call starts a new loop thread that runs until isStop becomes true or a later call replaces it.
     */
    public void show() {
        // Clearing the flag lets the new loop run after an earlier stop.
        isStop = false;
        pDialog.setTitleText("Loading");
        pDialog.show();
        pDialog.setCancelable(false);
        loopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The conditions are checked both before and after the sleep, so a stop or
                // replacement during the 800 ms wait skips the colour post.
                while (!isStop && loopThread == Thread.currentThread()) {
                    try {
                        new Thread();
                        Thread.sleep(800);
                        if (isStop || loopThread != Thread.currentThread()) {
                            break;
                        }
                        i++;
                        // A snapshot of i, so the posted task uses this tick's value even if i
                        // changes before it runs.
                        final int step = i;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                        // Example: i starts at -1, so the first tick posts step 0; steps 0 to 6
                        // each set a colour, and from step 7 on no case matches and the colour
                        // stays.
                        switch (step) {
                            case 0:
                                pDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.blue_btn_bg_color));
                                break;
                            case 1:
                                pDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.material_deep_teal_50));
                                break;
                            case 2:
                                pDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.success_stroke_color));
                                break;
                            case 3:
                                pDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.material_deep_teal_20));
                                break;
                            case 4:
                                pDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.material_blue_grey_80));
                                break;
                            case 5:
                                pDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.warning_stroke_color));
                                break;
                            case 6:
                                pDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.success_stroke_color));
                                break;
                        }
                            }
                        });
                    } catch (InterruptedException e) {
                        // After an interrupt, the loop just re-checks its conditions.
                        e.printStackTrace();
                    }

                }
            }
        });
        loopThread.start();
    }

    /**
     * Colour step counter, incremented by the loop thread and reset to -1 by the stop paths.
     */
    int i = -1;

    /**
     * Stops the colour loop, then uses the given handler to set title, confirm text and alert type
     * together; the handler decides which thread touches the dialog.
     */
    public void FinishWithType(final int alertType, final String title, final String btnText, final Handler handler) {
        i = -1;
        isStop = true;
        handler.post(new Runnable() {
            @Override
            public void run() {

                pDialog.setTitleText(title)
                        .setConfirmText(btnText)
                        .changeAlertType(alertType);
            }
        });
    }

    /**
     * 设置自定义View
     *
     * @param view
     */
    public void showWithView(final View view, boolean isCancelabel, boolean canceledOnTouchOutside) {
        // Stops the colour loop, shows the dialog, swaps in the custom view and applies the
        // caller's cancel flags.
        i = -1;
        isStop = true;
        pDialog.show();
        pDialog.setContentView(view);
        pDialog.setCancelable(isCancelabel);
        pDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public SweetAlertDialog getSweetAlertDialog() {
        return pDialog;
    }

    public void dismiss() {
        // Does nothing if pDialog is null; otherwise stops the loop the same way as the other
        // paths before closing.
        if(pDialog!=null){
            i = -1;
            isStop = true;
            pDialog.dismiss();
        }

    }
}
