// Stand-in for bigkoo pickerview's com.bigkoo.pickerview.view.TimePickerView (the library is served
// by no registry). The custom layout on top of a row of NumberPicker wheels (year, month, day, hours,
// minutes, seconds as the type asks), kept inside the date range; shown over the decor view (or in
// a Dialog when isDialog); returnData hands the date on the wheels to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final TimePickerBuilder.Options options;
    private final Context context;
    private final FrameLayout rootView;
    private final LinearLayout contentView;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar calendar = Calendar.getInstance();
    private Dialog dialog;
    private boolean keyBackCancelable;
    private boolean showing;

    public TimePickerView(TimePickerBuilder.Options options) {
        this.options = options;
        this.context = options.context;
        if (options.date != null) {
            calendar.setTimeInMillis(options.date.getTimeInMillis());
        }

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(options.backgroundId);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.outSideCancelable) {
                    dismiss();
                }
            }
        });
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && keyBackCancelable && showing) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setClickable(true);
        rootView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, options.gravity));

        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, contentView, false);
            contentView.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        }
        // The divider colour only draws a one-pixel line above and below the whole wheel row here,
        // while the library draws it as the lines around the selected item of each wheel.
        contentView.addView(createDivider());
        contentView.addView(createWheelRow());
        contentView.addView(createDivider());
        refreshWheels();
    }

    private View createDivider() {
        View divider = new View(context);
        divider.setBackgroundColor(options.dividerColor);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }

    private LinearLayout createWheelRow() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                context.getResources().getDisplayMetrics());
        // lineSpacingMultiplier only pads the row above and below here; the library uses it as the
        // spacing between wheel items. For example, 18sp at density 2 gives 36px, and 1.6 turns
        // that into 21px of padding on each side.
        int padding = (int) (textSizePx * Math.max(0, options.lineSpacingMultiplier - 1));
        row.setPadding(0, padding, 0, padding);
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker takes a text colour and size only from API 29, so on older devices
            // these wheels show the platform defaults, unlike the library's own wheels, which
            // always draw with textColorCenter and textSizeContent.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(options.textColorCenter);
                wheel.setTextSize(textSizePx);
            }
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    readWheels();
                    refreshWheels();
                }
            });
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            label.setTextColor(options.textColorOut);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            boolean shown = options.type == null || (i < options.type.length && options.type[i]);
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            label.setVisibility(shown ? View.VISIBLE : View.GONE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            row.addView(wheel, lp);
            row.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((LinearLayout.LayoutParams) label.getLayoutParams()).gravity = android.view.Gravity.CENTER_VERTICAL;
            wheels[i] = wheel;
        }
        return row;
    }

    /** Takes the shown wheels' values into the calendar; hidden fields keep the initial date's. */
    private void readWheels() {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i].getVisibility() != View.VISIBLE) {
                continue;
            }
            int value = wheels[i].getValue();
            if (FIELDS[i] == Calendar.MONTH) {
                value -= 1;
            }
            if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                day = value;
            } else {
                calendar.set(FIELDS[i], value);
            }
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** Keeps the calendar inside the range and sets each wheel's bounds and value from it. */
    private void refreshWheels() {
        Calendar start = options.startDate;
        Calendar end = options.endDate;
        if (start != null && calendar.before(start)) {
            calendar.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && calendar.after(end)) {
            calendar.setTimeInMillis(end.getTimeInMillis());
        }
        boolean atStart = start != null;
        boolean atEnd = end != null;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = calendar.getActualMinimum(field);
            int max = calendar.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                min = start != null ? start.get(Calendar.YEAR) : 1900;
                max = end != null ? end.get(Calendar.YEAR) : 2100;
            } else {
                if (atStart) {
                    min = start.get(field);
                }
                if (atEnd) {
                    max = end.get(field);
                }
            }
            int offset = field == Calendar.MONTH ? 1 : 0;
            NumberPicker wheel = wheels[i];
            wheel.setMinValue(min + offset);
            wheel.setMaxValue(max + offset);
            wheel.setValue(calendar.get(field) + offset);
            wheel.setWrapSelectorWheel(false);
            // Lower fields are bounded by the range only while every higher field sits on its edge.
            atStart = atStart && calendar.get(field) == start.get(field);
            atEnd = atEnd && calendar.get(field) == end.get(field);
        }
    }

    /** Shows the picker; with anim it fades in. */
    public void show(boolean withAnim) {
        if (showing) {
            return;
        }
        showing = true;
        if (options.isDialog) {
            dialog = new Dialog(context);
            dialog.setContentView(rootView);
            dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(android.content.DialogInterface d) {
                    showing = false;
                }
            });
            dialog.setCancelable(keyBackCancelable);
            dialog.setCanceledOnTouchOutside(options.outSideCancelable);
            dialog.show();
        } else {
            ViewGroup decor = options.decorView;
            if (decor == null) {
                decor = (ViewGroup) findActivity(context).getWindow().getDecorView();
            }
            decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.requestFocus();
        }
        if (withAnim) {
            contentView.setAlpha(0f);
            contentView.animate().alpha(1f).setDuration(300).start();
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
    }

    /** Reports the date on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        readWheels();
        refreshWheels();
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(new Date(calendar.getTimeInMillis()), rootView);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
