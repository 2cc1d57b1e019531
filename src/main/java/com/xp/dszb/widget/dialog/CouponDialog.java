/*
 * Shows one coupon's details in a full-width dialog. setData fills the bound labels from a
 * CouponsBean.CouponBean and derives the expiry as the creation time plus a day count. The two
 * buttons either close the dialog, or open the coupon list screen and then close it. Views are
 * bound in initDialogView, so setData relies on that having run first.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.core.common.tools.base.DateUtil;
import com.xp.core.common.tools.base.PixelsTools;
import com.xp.dszb.R;
import com.xp.dszb.bean.CouponsBean;
import com.xp.dszb.ui.mine.act.MyCouponsAct;

import java.text.ParseException;
import java.util.Calendar;

public class CouponDialog extends BaseCustomDialog {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_deductionPrice)
    TextView tvDeductionPrice;
    @BindView(R.id.tv_restrictPrice)
    TextView tvRestrictPrice;
    @BindView(R.id.tv_overTime)
    TextView tvOverTime;

    public CouponDialog(Context context) {
        super(context);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_coupon;
    }

    @Override
    public void initDialogView(View contentView) {
        ButterKnife.bind(this, contentView);
    }

    @Override
    public int requestDialogWidth() {
        return PixelsTools.getWidthPixels(getContext());
    }

    @Override
    public void onClick(View view) {

    }

    public void setData(CouponsBean.CouponBean couponBean) {
        // A null bean leaves every label untouched. An empty name keeps the previous name text,
        // while both price labels are always rewritten.
        if (couponBean != null) {
            if (!TextUtils.isEmpty(couponBean.getName()))
                tvName.setText(couponBean.getName());
            tvDeductionPrice.setText(couponBean.getDeductionPrice() + "");
            tvRestrictPrice.setText("满" + couponBean.getRestrictPrice() + "可用");
            if (!TextUtils.isEmpty(couponBean.getCreateTime())) {
                String createTime = couponBean.getCreateTime();
                int overdueDay = couponBean.getOverdueDay();
                try {
                    // The creation time must match "yyyy.MM.dd HH:mm". If parsing throws, the
                    // exception is only printed and the expiry label keeps its old text.
                    Calendar calander = DateUtil.getCalander(createTime, "yyyy.MM.dd HH:mm");
                    // Adding days rolls over month ends, so adding 5 to the 28th of a 30-day month
                    // yields the 3rd of the next month.
                    calander.add(Calendar.DAY_OF_MONTH, overdueDay);
                    tvOverTime.setText("有效期至 " + DateUtil.getStrDataSecond(calander));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @OnClick({R.id.iv_finish, R.id.tv_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                dismiss();
                break;

            case R.id.tv_check:
                MyCouponsAct.actionStart(getActivity());
                dismiss();
                break;
        }

    }
}
