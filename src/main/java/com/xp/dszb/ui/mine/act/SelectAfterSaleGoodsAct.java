/*
 * Lets the user pick which goods of one order to return, and how many of each, before moving on to
 * the return application page. The order arrives as a parcelable in initData. initViewAndUtil then
 * builds the list and copies each good's num into numCopy, the editable quantity that the plus and
 * minus buttons keep between 1 and num. Row taps and the select-all control change each good's
 * selected flag, and refreshSelectAllView brings the select-all control back in line after each
 * change. Submitting joins the selected goods as id_numCopy entries and passes them, with the
 * order id, to ReturnedGoodsAct.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.OrderGoodBean;
import com.xp.dszb.bean.OrderListBean;
import com.xp.dszb.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择售后商品
 */
public class SelectAfterSaleGoodsAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_select_all_click)
    TextView tvSelectAllClick;
    @BindView(R.id.btn_right)
    Button btnRight;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created in initRecyclerView; the null checks elsewhere cover calls made before that.
     */
    private BaseRecyclerAdapter<OrderGoodBean> adapter;
    /**
     * Backing list shared with the adapter. It is refilled in place, so the adapter keeps the same
     * reference.
     */
    private List<OrderGoodBean> list = new ArrayList<>();
    /**
     * Read from the bundle in initData. While it is null, fillView adds nothing and the list stays
     * empty.
     */
    private OrderListBean orderListBean;

    @Override
    protected int layoutResID() {
        return R.layout.activity_select_after_sale_goods;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "选择售后商品");
    }

    @Override
    public void initViewAndUtil() {
        // The adapter is built before fillView so that fillView's notifyDataSetChanged reaches it.
        initRecyclerView();
        fillView();
    }

    private void fillView() {
        if (orderListBean != null) {
            //整理商品数量数据
            for (OrderGoodBean orderGoodBean : orderListBean.getGoodsList()) {
                // numCopy starts at the full ordered quantity, so each good defaults to returning
                // all of it.
                orderGoodBean.setNumCopy(orderGoodBean.getNum());
            }

            list.clear();
            list.addAll(orderListBean.getGoodsList());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            //确认全选状态
            refreshSelectAllView();
        }
    }

    @Override
    public void initNetLink() {

    }


    @OnClick({R.id.btn_right, R.id.tv_select_all_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                submitData();
                break;
            case R.id.tv_select_all_click:
                // The control's own selected state records whether everything is checked. A tap
                // inverts it, so from all-checked it clears every good, and otherwise it selects
                // every good.
                changeSelectAllStatus(!view.isSelected());
                break;
        }
    }

    private void submitData() {
        List<String> ids = new ArrayList<>();
        for (OrderGoodBean orderGoodBean : list) {
            if (orderGoodBean.isSelected()) {
                // Each entry is the id, an underscore, then the quantity to return. For example,
                // good 12 with numCopy 2 gives "12_2". Only selected goods are included.
                ids.add(orderGoodBean.getId() + "_" + orderGoodBean.getNumCopy());
            }
        }

        // With nothing selected only the toast is shown and the page stays open; otherwise the
        // chosen goods go on to the return application.
        if (ids.size() == 0) {
            showToast("请选择需要退货退款的商品");
        } else {
            // The entries are joined into one string by StringUtil.arrayToString and sent with the
            // order id.
            ReturnedGoodsAct.actionStart(getActivity(), orderListBean.getId(), StringUtil.arrayToString(ids));
            finish();
        }
    }

    private void initRecyclerView() {
        // The list is fixed, so pull-to-refresh and load-more are both off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);

        LayoutManagerTool.Builder builder = new LayoutManagerTool.Builder(getActivity(), recyclerView);
        builder.canScroll(true).build().linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<OrderGoodBean>(getActivity(), R.layout.item_shopping, list) {
            @Override
            public void convert(ViewHolder holder, final OrderGoodBean bean, int position) {
                ImageView ivState = holder.getView(R.id.iv_state);
                // The radio icon shows the good's selected flag.
                if (bean.isSelected()) {
                    ivState.setImageResource(R.drawable.myaddress_radio_1);
                } else {
                    ivState.setImageResource(R.drawable.myaddress_radio_2);
                }

                GlideUtil.loadImageAppUrl(getActivity(), bean.getSkuImg(), (ImageView) holder.getView(R.id.iv_avatar));
                holder.setText(R.id.tv_title, bean.getGoodsName());
                holder.setText(R.id.tv_info, bean.getSkuCode());
                // The price is formatted by DoubleUtil with a ¥ prefix. The quantity shown is
                // numCopy, not the ordered num.
                holder.setText(R.id.tv_price, "¥" + DoubleUtil.toFormatString(bean.getPrice()));
                holder.setText(R.id.tv_num, "" + bean.getNumCopy());

                holder.setOnClickListener(R.id.iv_state, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the flag, redraws every row, then recomputes select-all, so
                        // deselecting one good clears the select-all control.
                        bean.setSelected(!bean.isSelected());
                        notifyDataSetChanged();

                        refreshSelectAllView();
                    }
                });

                // The listener on the info text has an empty body, so a tap on it does nothing.
                holder.setOnClickListener(R.id.tv_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                holder.getView(R.id.iv_reduce_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Minus and plus each change numCopy by one through changeGoodNum, which
                        // enforces the limits.
                        changeGoodNum(bean, -1);
                    }
                });
                holder.getView(R.id.iv_add_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeGoodNum(bean, 1);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * 单击全选按钮
     */
    private void changeSelectAllStatus(boolean selected) {
        for (OrderGoodBean orderGoodBean : list) {
            orderGoodBean.setSelected(selected);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        refreshSelectAllView();
    }

    /**
     * 列表初始化数据后，更新全选控件
     */
    private void refreshSelectAllView() {
        // Starts true and becomes false on any unselected good. An empty list therefore counts as
        // all selected.
        boolean allSelect = true;
        for (OrderGoodBean orderGoodBean : list) {
            if (!orderGoodBean.isSelected()) {
                allSelect = false;
            }
        }
        alterSelectAllView(allSelect);
    }

    private void alterSelectAllView(boolean selected) {
        // Sets both the selected state that onViewClicked reads back and the matching radio icon
        // on the left.
        tvSelectAllClick.setSelected(selected);
        tvSelectAllClick.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(selected ? R.drawable.myaddress_radio_1 : R.drawable.myaddress_radio_2),
                null, null, null);
    }


    /**
     * 修改商品数量
     *
     * @param bean
     * @param alterNum
     */
    private void changeGoodNum(OrderGoodBean bean, int alterNum) {
        // Results below 1 are raised to 1, and results above num are dropped without change.
        // Example with num 3: numCopy 3 plus 1 gives 4, so nothing changes. numCopy 1 minus 1
        // gives 0, which is raised to 1.
        int goodsNum = bean.getNumCopy() + alterNum;
        if (goodsNum < 1) {
            goodsNum = 1;
        }
        if (goodsNum <= bean.getNum()) {
            bean.setNumCopy(goodsNum);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The key matches the one written by actionStart.
        orderListBean = bundle.getParcelable("orderListBean");
    }

    public static void actionStart(Context context,
                                   OrderListBean orderListBean) {
        Bundle bundle = new Bundle();
        // The order travels as a parcelable under "orderListBean", which initData reads back.
        bundle.putParcelable("orderListBean", orderListBean);
        IntentUtil.intentToActivity(context, SelectAfterSaleGoodsAct.class, bundle);
    }
}
