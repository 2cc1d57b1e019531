/*
 * Bottom sheet wrapping a year-month-day wheel picker for choosing either the start or the end of
 * a date range. The caller picks the side with setStype and seeds both bounds with setCurrentDate
 * before showing. Confirming checks the date against the other bound, stores it, and sends it to
 * SelectDateListener as a yyyy-MM-dd string before closing. The picker is built once, on first
 * show, and drawn into the base dialog's root view instead of as a separate dialog.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelectDateDialog extends BaseCustomDialog {

    private SelectDateListener selectDateListener;
    // 1：开始日期 2：结束日期
    private int mType = 1;
    /**
     * The two bounds of the range; setCurrentDate sets both to the same value, and each accepted
     * pick moves only the side named by mType.
     */
    private Date mStartDate, mEndDate;
    private TimePickerView pvTime;

    public void setSelectDateListener(SelectDateListener selectDateListener) {
        this.selectDateListener = selectDateListener;
    }

    public interface SelectDateListener {
        void onTimeSelect(String date);
    }

    public SelectDateDialog(Context context) {
        super(context);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_select_date;
    }

    @Override
    public void initDialogView(View view) {

    }

    /**
     * Any click routed here closes the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void show() {
        // The picker is built on first use and shown inside the root before the dialog itself is
        // shown.
        showTimePicker();
        super.show();
    }

    /**
     * 1 selects the start date; any other value makes picks set the end date.
     */
    public void setStype(int type) {
        mType = type;
    }

    /**
     * Must be called before a date is confirmed, because the check reads both bounds.
     */
    public void setCurrentDate(Date date) {
        mStartDate = date;
        mEndDate = date;
    }

    @Override
    public int requestDialogWidth() {
        return PixelsTools.getWidthPixels(getActivity());
    }

    @Override
    public MyCustomDialog.DialogGravity requestDialogGravity() {
        return MyCustomDialog.DialogGravity.CENTER_BOTTOM;
    }

    public void showTimePicker() {
        // Later calls reuse the same picker and its settings.
        if (pvTime == null) {
            initTimePicker();
        }
        pvTime.show(false);
    }

    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January; this is the lower limit of the wheel
        // range, with the current day as both upper limit and starting position.
        startDate.set(1900, 0, 1);
        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Any exception in this handler, such as from a bound that was never set, is
                // caught and dropped, leaving the dialog open with no listener call.
                try {
                    // Example: in start mode, a pick later than mEndDate is rejected with a toast
                    // and the dialog stays open; a pick equal to it passes, because only a
                    // strictly later time fails.
                    if (mType == 1) {
                        if (date.getTime() > mEndDate.getTime()) {
                            showToast("开始日期不能大于结束日期");
                            return;
                        } else {
                            mStartDate = date;
                        }
                    } else {
                        if (date.getTime() < mStartDate.getTime()) {
                            showToast("结束日期不能小于开始日期");
                            return;
                        } else {
                            mEndDate = date;
                        }
                    }

                    // With no listener, the date is still stored but the dialog does not close.
                    if (selectDateListener != null) {
                        selectDateListener.onTimeSelect(getTime(date));
                        dismiss();
                    }

                } catch (Exception e) {

                }
            }
        }).setLayoutRes(R.layout.dialog_date, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = v.findViewById(R.id.tv_confirm);
                TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData makes the picker deliver its current wheel values to
                        // onTimeSelect above.
                        pvTime.returnData();
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setContentTextSize(14).setDate(selectedDate).setRangDate(startDate, selectedDate)
                .setTextColorCenter(getContext().getResources().getColor(R.color.color232323))
                .setTextColorOut(getContext().getResources().getColor(R.color.color999999))
                .setDividerColor(getContext().getResources().getColor(R.color.black))
                .setGravity(Gravity.CENTER)
                .isDialog(false).setDecorView((ViewGroup) root)
                .setBackgroundId(0)
                .setOutSideCancelable(false)
                .setLineSpacingMultiplier(3.0f)
                .build();
        // The back key can cancel the picker even though outside taps cannot.
        pvTime.setKeyBackCancelable(true);
    }

    private String getTime(Date date) {// 可根据需要自行截取数据显示
        // Four-digit year, two-digit month and two-digit day, joined by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
