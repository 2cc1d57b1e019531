// Stand-in for lzj pass's com.lzj.pass.dialog.PayPassView (the library is served by no registry): a
// six-digit pay password entry: six boxes, a number keypad with delete, a close button and a
// "forget password" link. The sixth digit reports the password to the OnPayClickListener.
package com.lzj.pass.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayPassView extends LinearLayout {

    private static final int PASS_LENGTH = 6;

    private final StringBuilder password = new StringBuilder();
    private final TextView[] boxes = new TextView[PASS_LENGTH];
    private OnPayClickListener payClickListener;

    public interface OnPayClickListener {
        void onPassFinish(String passContent);

        void onPayClose();

        void onPayForget();
    }

    public PayPassView(Context context) {
        this(context, null);
    }

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int unit = (int) (8 * context.getResources().getDisplayMetrics().density);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView close = createText(context, "×", 22);
        close.setPadding(unit * 2, unit, unit * 2, unit);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payClickListener != null) {
                    payClickListener.onPayClose();
                }
            }
        });
        titleRow.addView(close);
        TextView title = createText(context, "请输入支付密码", 16);
        titleRow.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        View balance = new View(context);
        titleRow.addView(balance, new LayoutParams(unit * 5, 1));
        addView(titleRow);

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setPadding(unit * 2, unit * 2, unit * 2, unit);
        for (int i = 0; i < PASS_LENGTH; i++) {
            TextView box = createText(context, "", 20);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.GRAY);
            box.setBackground(border);
            boxRow.addView(box, new LayoutParams(0, unit * 6, 1));
            boxes[i] = box;
        }
        addView(boxRow);

        TextView forget = createText(context, "忘记密码?", 14);
        forget.setGravity(Gravity.END);
        forget.setTextColor(0xFF3F88F7);
        forget.setPadding(unit * 2, 0, unit * 2, unit * 2);
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payClickListener != null) {
                    payClickListener.onPayForget();
                }
            }
        });
        addView(forget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        GridLayout keypad = new GridLayout(context);
        keypad.setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        for (final String key : keys) {
            TextView keyView = createText(context, key, 20);
            keyView.setPadding(0, unit * 2, 0, unit * 2);
            if (!key.isEmpty()) {
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
            }
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            keypad.addView(keyView, lp);
        }
        addView(keypad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createText(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void onKey(String key) {
        if ("删除".equals(key)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (password.length() < PASS_LENGTH) {
            password.append(key);
            if (password.length() == PASS_LENGTH && payClickListener != null) {
                showBoxes();
                payClickListener.onPassFinish(password.toString());
                return;
            }
        }
        showBoxes();
    }

    private void showBoxes() {
        for (int i = 0; i < PASS_LENGTH; i++) {
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    public void setPayClickListener(OnPayClickListener listener) {
        payClickListener = listener;
    }
}
