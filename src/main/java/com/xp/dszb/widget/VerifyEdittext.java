/*
 * Builds a row of CODE_LENGTH square boxes and stacks an invisible, cursorless numeric EditText of
 * the same height over them. Taps reach the field while the boxes show what was typed. Every
 * change goes through afterTextChanged: refreshBoxes redraws text and borders from the whole
 * string, then the listener gets onInput and, at full length, onSucess. The length filter caps the
 * text, so indexing into the boxes array never runs past its end.
 */
package com.xp.dszb.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.dszb.R;

/**
 * 验证码输入框：一排方格，每格显示一位数字。输入由覆盖在方格上的透明 EditText 接收，
 * 每次变化回调 onInput，输满 CODE_LENGTH 位时回调 onSucess。
 */
public class VerifyEdittext extends FrameLayout {

    private static final int CODE_LENGTH = 4;

    private EditText editText;
    /**
     * Indexed by digit position; refreshBoxes assumes exactly CODE_LENGTH entries.
     */
    private TextView[] boxes = new TextView[CODE_LENGTH];
    private OnInputListener onInputListener;

    public VerifyEdittext(Context context) {
        super(context);
        initView(context);
    }

    public VerifyEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerifyEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // 48dp squares with 8dp margins on each side, so four boxes need 4 × 64 = 256dp of width.
        int boxSize = dp(48);
        LinearLayout boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(LinearLayout.HORIZONTAL);
        boxLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.BLACK);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(boxSize, boxSize);
            params.leftMargin = dp(8);
            params.rightMargin = dp(8);
            boxLayout.addView(box, params);
            boxes[i] = box;
        }
        // Added first so the EditText added later lies on top in the FrameLayout and receives the
        // touches.
        addView(boxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, boxSize));

        editText = new EditText(context);
        editText.setBackground(null);
        // Transparent text, no cursor and no background hide the field while it still takes focus
        // and input.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Longer typed or pasted text is cut, so code.length() never exceeds CODE_LENGTH.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // Redrawn before the callbacks, so a listener sees the boxes already updated.
                refreshBoxes(code);
                if (onInputListener != null) {
                    onInputListener.onInput(code);
                    // Fires on every change that leaves exactly four characters, including setting
                    // a full code at once; deleting below four fires only onInput.
                    if (code.length() == CODE_LENGTH) {
                        onInputListener.onSucess(code);
                    }
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, boxSize));
        // Draws the first borders: with an empty code only box 0 is highlighted.
        refreshBoxes("");
    }

    /**
     * 已填的格子和下一个要填的格子用主色描边，其余用灰色。
     */
    private void refreshBoxes(String code) {
        int activeColor = getResources().getColor(R.color.colorPrimary);
        int idleColor = Color.parseColor("#CCCCCC");
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setCornerRadius(dp(4));
            // <= also highlights the box after the last digit, e.g. code "12" highlights boxes 0,
            // 1 and 2 and greys box 3; four digits highlight all of them.
            border.setStroke(dp(1), i <= code.length() ? activeColor : idleColor);
            boxes[i].setBackground(border);
        }
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates, e.g. 48dp at density 3 gives 144px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnInputListener {
        /**
         * 输满全部位数
         */
        void onSucess(String code);

        /**
         * 每次输入变化，code 为当前全部内容
         */
        void onInput(String code);
    }
}
