// Stand-in for bigkoo pickerview's com.bigkoo.pickerview.builder.TimePickerBuilder (the library is
// served by no registry): collects the options of a TimePickerView and builds it.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Collects the picker settings in the nested Options object through chained setters, and build
 * hands that same object to TimePickerView. The library keeps these settings in its separate
 * PickerOptions class and offers more setters, such as wheel labels, cyclic wheels and button
 * texts; this stub has only the setters shown.
 */
public class TimePickerBuilder {

    /** The options, read by TimePickerView. */
    public static class Options {
        public Context context;
        public OnTimeSelectListener timeSelectListener;
        public int layoutRes;
        public CustomListener customListener;
        /** Shown wheels: year, month, day, hours, minutes, seconds. */
        public boolean[] type = {true, true, true, false, false, false};
        public int textSizeContent = 18;
        public Calendar date;
        public Calendar startDate;
        public Calendar endDate;
        public int textColorCenter = 0xFF2A2A2A;
        public int textColorOut = 0xFFA8A8A8;
        public int dividerColor = 0xFFD5D5D5;
        public int gravity = Gravity.CENTER;
        public boolean isDialog;
        public ViewGroup decorView;
        /** Colour of the mask behind the picker; 0 leaves it transparent. */
        public int backgroundId;
        public boolean outSideCancelable = true;
        public float lineSpacingMultiplier = 1.6f;
    }

    private final Options options = new Options();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options.context = context;
        options.timeSelectListener = listener;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomListener customListener) {
        options.layoutRes = res;
        options.customListener = customListener;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        options.type = type;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int textSizeContent) {
        options.textSizeContent = textSizeContent;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        options.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        options.textColorCenter = textColorCenter;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int textColorOut) {
        options.textColorOut = textColorOut;
        return this;
    }

    public TimePickerBuilder setDividerColor(int dividerColor) {
        options.dividerColor = dividerColor;
        return this;
    }

    public TimePickerBuilder setGravity(int gravity) {
        options.gravity = gravity;
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        options.decorView = decorView;
        return this;
    }

    public TimePickerBuilder setBackgroundId(int backgroundId) {
        options.backgroundId = backgroundId;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        options.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        options.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
