// Stand-in for wx goodview's com.wx.goodview.GoodView (the library is served by no registry): a small
// popup with a text (e.g. "+1") shown over a view, which rises and fades out, then closes itself.
package com.wx.goodview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GoodView extends PopupWindow {

    private static final long DURATION = 800;

    private final TextView textView;
    private final int riseDistance;

    public GoodView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextColor(Color.RED);
        textView.setTextSize(18);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setTouchable(false);
        riseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /** Shows the text centred over the view, floating up and fading out. */
    public void show(View view) {
        if (isShowing()) {
            dismiss();
        }
        textView.animate().cancel();
        textView.setTranslationY(0);
        textView.setAlpha(1f);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int offsetX = (view.getWidth() - textView.getMeasuredWidth()) / 2;
        int offsetY = -view.getHeight() - textView.getMeasuredHeight();
        showAsDropDown(view, offsetX, offsetY);
        textView.animate().translationY(-riseDistance).alpha(0f).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }).start();
    }
}
