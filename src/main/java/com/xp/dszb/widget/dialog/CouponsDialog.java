/*
 * Lets the user pick coupons for an order in a bottom-anchored dialog. The constructor stores the
 * order context (state, goods id, room id, order total), then builds the list adapter and fires
 * the first request. refresh fetches usable and unusable coupons together, lists whichever tab is
 * active and updates both tab counts. Tapping a usable coupon checks the price threshold, the
 * coupon scope and the stacking rules before toggling its selection. The finish button sums the
 * selected deductions, joins their ids and hands both to the registered callback.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.R;
import com.xp.dszb.bean.CouponsBean;
import com.xp.dszb.ui.main.util.MineUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CouponsDialog extends BaseCustomDialog {

    @BindView(R.id.tv_usable)
    TextView tvUsable;
    @BindView(R.id.tv_unUsable)
    TextView tvUnUsable;
    @BindView(R.id.rv_coupons)
    RecyclerView rvCoupons;
    @BindView(R.id.view_line_usable)
    View viewLineUsable;
    @BindView(R.id.view_line_unUsable)
    View viewLineUnUsable;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    /**
     * Renders arrayList directly, so every change to that list is followed by a notify call to
     * redraw.
     */
    private BaseRecyclerAdapter<CouponsBean> recyclerAdapter;

    /**
     * Active tab: 0 shows usable coupons with selection enabled, and 2 shows unusable ones. The
     * adapter draws the unusable layout for any non-zero value.
     */
    private int titleBar = 0;
    private List<CouponsBean> arrayList;
    private String goodId;
    private MineUtil mineUtil;
    /**
     * 0 for a mall order, 1 for a live-room order. It picks which coupon type the click handler
     * rejects and whether roomId is sent with the request.
     */
    private int state = 0;
    private CouponsDialogCallBack couponsDialogCallBack;
    /**
     * Order total that each coupon's restrict price is compared against before the coupon can be
     * selected.
     */
    private double totalPrice;
    private String roomId;

    public CouponsDialog(Context context, int state, String goodId, String roomId, double totalPrice) {
        super(context);
        this.state = state;
        this.goodId = goodId;
        this.roomId = roomId;
        this.totalPrice = totalPrice;
        // Runs last because the request and the click handlers read state, goodId, roomId and
        // totalPrice, which are set just above.
        initRecyclerView();
    }

    public void setCouponsDialogCallBack(CouponsDialogCallBack couponsDialogCallBack) {
        this.couponsDialogCallBack = couponsDialogCallBack;
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_coupons;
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
    public int requestDialogHeight() {
        // Scales the screen height, so a 2000 px tall screen gives a 1400 px dialog once the int
        // cast truncates.
        return (int) (PixelsTools.getHeightPixels(getContext()) * 0.7);
    }

    @Override
    public MyCustomDialog.DialogGravity requestDialogGravity() {
        return MyCustomDialog.DialogGravity.CENTER_BOTTOM;
    }

    private void initRecyclerView() {
        arrayList = new ArrayList<>();
        new LayoutManagerTool.Builder(getActivity(), rvCoupons)
                .build().linearLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<CouponsBean>(getActivity(), R.layout.item_coupons, arrayList) {
            @Override
            public void convert(ViewHolder holder, CouponsBean couponsBean, int position) {
                TextView tvName = holder.getView(R.id.tv_name);
                TextView tvDeductionPrice = holder.getView(R.id.tv_deductionPrice);
                TextView tvRestrictPrice = holder.getView(R.id.tv_restrictPrice);
                TextView tvOverTime = holder.getView(R.id.tv_overTime);
                final CouponsBean.CouponBean coupon = couponsBean.getCoupon();
                if (coupon != null) {
                    if (!TextUtils.isEmpty(coupon.getName()))
                        tvName.setText(coupon.getName());
                    else
                        tvName.setText("");
                    tvDeductionPrice.setText(coupon.getDeductionPrice() + "");
                    tvRestrictPrice.setText("满" + coupon.getRestrictPrice() + "可用");
                    if (!TextUtils.isEmpty(couponsBean.getOverTime())) {
                        // Longer expiry strings keep only their first ten characters, and shorter
                        // ones are shown whole. An empty value clears the label, so a recycled row
                        // shows no stale text.
                        tvOverTime.setText("有效期至 " + (couponsBean.getOverTime().length() > 10 ? couponsBean.getOverTime().substring(0, 10) : couponsBean.getOverTime()));
                    } else {
                        tvOverTime.setText("");
                    }
                }

                LinearLayout llLeft = holder.getView(R.id.ll_left);
                LinearLayout llRight = holder.getView(R.id.ll_right);
                TextView tvDelete = holder.getView(R.id.tv_delete);
                TextView tvSelect = holder.getView(R.id.tv_select);

                // Rows are recycled, so each branch resets visibility, backgrounds and the click
                // listener rather than keeping the previous row's state.
                if (titleBar == 0) {
                    tvDelete.setVisibility(View.GONE);
                    tvSelect.setVisibility(View.VISIBLE);
                    tvSelect.setBackgroundResource(couponsBean.isSelect() ? R.drawable.qrdd_pop02_radio_sel : R.drawable.qrdd_pop02_radio_nor);
                    llLeft.setBackgroundResource(R.drawable.home_pop_yhq_bg);
                    llRight.setBackgroundResource(R.drawable.home_pop_yhq_bg_02);
                    holder.setOnRootClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (coupon == null) {
                                return;
                            }
                            //判断满足可用条件
                            if (totalPrice < Double.valueOf(coupon.getRestrictPrice())) {
                                showToast("未达到使用金额条件");
                                return;
                            //state 0商城 1直播间；券类型 1直播间券 0商城券
                            } else if (CouponsDialog.this.state == 0 && coupon.getType() == 1) {
                                showToast("直播间优惠券不可在商城使用");
                            } else if (CouponsDialog.this.state == 1 && coupon.getType() == 0) {
                                showToast("商城优惠券不可在直播间订单使用");
                            } else {
                                // Deselecting is always allowed. Selecting goes through canSelect,
                                // which looks at every already selected coupon.
                                if (couponsBean.isSelect()) {
                                    couponsBean.setSelect(false);
                                } else {
                                    if (canSelect(couponsBean)) {
                                        couponsBean.setSelect(true);
                                    } else {
                                        showToast("此优惠券不可叠加");
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });

                } else {
                    tvDelete.setVisibility(View.VISIBLE);
                    holder.setOnRootClickListener(null);
                    holder.getView(R.id.tv_select).setVisibility(View.GONE);
                    llLeft.setBackgroundResource(R.drawable.qrdd_pop03_yhq_unable_01);
                    llRight.setBackgroundResource(R.drawable.qrdd_pop03_yhq_unable_02);
                }
            }
        };
        rvCoupons.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();
        mineUtil = new MineUtil(getActivity());
        refresh();
    }

    private void refresh() {
        // The room id is sent only for live-room orders; mall orders pass an empty string.
        mineUtil.httpCouponAccountMyCouponList(state, goodId, state == 1 ? roomId : "", new RequestCallBack() {
            @Override
            public void success(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                if (jsonObject1 != null) {
                    // The "true" array holds usable coupons and "false" the unusable ones. Both
                    // are parsed on every response, though only one fills the list.
                    List<CouponsBean> trueList = GsonUtil.gsonToList(jsonObject1.optJSONArray("true"), CouponsBean.class);
                    List<CouponsBean> falseList = GsonUtil.gsonToList(jsonObject1.optJSONArray("false"), CouponsBean.class);

                    // The tab is read when the response arrives, so if the tab changes while a
                    // request is in flight, the current tab decides which array is shown.
                    if (titleBar == 0) {
                        arrayList.clear();
                        arrayList.addAll(trueList);
                        if (recyclerAdapter != null)
                            recyclerAdapter.notifyDataSetChanged();
                    } else {
                        arrayList.clear();
                        arrayList.addAll(falseList);
                        if (recyclerAdapter != null)
                            recyclerAdapter.notifyDataSetChanged();
                    }
                    tvUsable.setText("可用优惠券(" + trueList.size() + ")");
                    tvUnUsable.setText("不可用优惠券(" + falseList.size() + ")");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @OnClick({R.id.rl_usable, R.id.rl_unUsable, R.id.tv_cancel, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_usable:
                // Tapping the tab that is already active does nothing. A change restyles the
                // headers and reloads from the server.
                if (titleBar != 0) {
                    titleBar = 0;
                    changeTitleBar();
                }
                break;
            case R.id.rl_unUsable:
                if (titleBar != 2) {
                    titleBar = 2;
                    changeTitleBar();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_finish:
                // The dialog is dismissed first, but arrayList and its selection flags stay in
                // memory for the sum below.
                dismiss();
                if (couponsDialogCallBack != null) {

                    double deductionPrice = 0;
                    StringBuilder couponId = new StringBuilder();

                    // When the shown list is empty, the callback is not invoked at all. Otherwise
                    // it fires even when nothing is selected, passing 0 and an empty id string.
                    if (arrayList != null && arrayList.size() > 0) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            if (arrayList.get(i).isSelect()) {
                                deductionPrice += (arrayList.get(i).getCoupon().getDeductionPrice());
                                // Each selected id is followed by a comma, and the last comma is
                                // cut off afterwards. Ids 5 and 8 with deductions 10 and 5 give
                                // "5,8" and 15.0.
                                couponId.append(arrayList.get(i).getId() + ",");
                            }
                        }
                        couponsDialogCallBack.finish(deductionPrice, StringUtil.isEmpty(couponId.toString()) ? "" :
                                couponId.toString().substring(0, couponId.toString().length() - 1));
                    }
                }
                break;
        }
    }

    private void changeTitleBar() {
        tvUsable.setTypeface(titleBar == 0 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        tvUnUsable.setTypeface(titleBar == 2 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        viewLineUsable.setVisibility(titleBar == 0 ? View.VISIBLE : View.GONE);
        viewLineUnUsable.setVisibility(titleBar == 2 ? View.VISIBLE : View.GONE);
        // Reloading clears the list and refills it with freshly parsed beans, so earlier selection
        // flags are replaced.
        refresh();
    }

    /**
     * A coupon counts as non-stackable when its bean type is not 0 and its inner coupon type is
     * not 2. Selection is refused if any selected entry is non-stackable, or if the candidate is
     * non-stackable while anything is selected. With nothing selected it returns true.
     */
    private boolean canSelect(CouponsBean couponBean) {
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                //已选券或当前券不可叠加时不能再选
                if (arrayList.get(i).isSelect()
                        && ((arrayList.get(i).getType() != 0 && arrayList.get(i).getCoupon().getType() != 2)
                        || (couponBean.getType() != 0 && couponBean.getCoupon().getType() != 2))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Receives the summed deduction and the comma-separated ids of the selected coupons when the
     * finish button is pressed.
     */
    public interface CouponsDialogCallBack {
        void finish(double price, String couponIds);
    }
}
