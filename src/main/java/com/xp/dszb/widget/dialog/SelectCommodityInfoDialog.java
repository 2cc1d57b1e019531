/*
 * Bottom-anchored, full-width dialog for picking a product's spec options and quantity. It is
 * built either from a cart line (CartGoodsBean, which also carries the current sku code and
 * quantity) or from a product (CommodityBean, quantity 1). Each spec group is a row in rvSpec with
 * a nested five-column grid of its options. Tapping an option hands it to SkuUtil and refreshes
 * the price and image from the sku it yields. SkuUtil pushes new spec lists back through
 * SkuCallBack.updateSpecList, which refills specList and rebinds every row. The confirm button
 * asks SkuUtil for the chosen sku and, inside that callback, closes the dialog and reports the sku
 * with the counter's quantity.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.tools.base.TextUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.bean.AttrBean;
import com.xp.dszb.bean.CartGoodsBean;
import com.xp.dszb.bean.CommodityBean;
import com.xp.dszb.bean.SkuBean;
import com.xp.dszb.bean.SpecBean;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.SkuUtil;
import com.xp.dszb.widget.CountClickView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品详情弹窗
 **/
public class SelectCommodityInfoDialog extends BaseCustomDialog {
    /**
     * Receives the confirmed sku and quantity; the confirm handler calls it directly, so it must
     * be set through setSelectCallBack before the confirm button is pressed.
     */
    private SelectCallBack selectCallBack;
    //商品图标
    private ImageView ivCommodityPhoto;
    //价格
    private TextView tvPrice;
    //商品名称
    private TextView tvCommodityInfo;
    // 选择商品详情（单选，多选）
    private RecyclerView rvSpec;
    //购买数量加：加
    private CountClickView countClickView;
    //选择数量
    private int num = 1;
    //规格
    private SkuUtil skuUtil;


    //选择规格回掉
    public interface SelectCallBack {
        /**
         * Also used internally as the result type of SkuUtil's price and confirm lookups, where
         * only the sku argument is read.
         */
        void callBack(SkuBean skuBean, int num);
    }

    /**
     * Cart variant: besides the sku and spec lists, SkuUtil also gets the cart line's current sku
     * code, and the counter starts at the cart line's quantity.
     */
    public SelectCommodityInfoDialog(CartGoodsBean bean, Context context) {
        super(context);
        skuUtil = new SkuUtil(bean.getSkuList(), bean.getSpecList());
        skuUtil.setSkuCode(bean.getSkuCode());
        skuUtil.setSkuCallBack(new SkuUtil.SkuCallBack() {
            @Override
            public void updateSpecList(List<SpecBean> list) {
                // updateSpecList may run before initSpecRecyclerView has created specList and
                // specAdapter, so both are checked; the list is cleared and refilled in place
                // rather than reassigned, keeping the object handed to specAdapter.
                if (specList != null) {
                    specList.clear();
                    specList.addAll(list);
                    if (specAdapter != null) {
                        specAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // fillView writes into the views looked up in initDialogView, so those must already exist
        // here; the price goes through Double.valueOf, so it has to parse as a number.
        fillView(bean.getImage(), Double.valueOf(bean.getPrice()), bean.getName(), bean.getNum());
    }

    public void setSelectCallBack(SelectCallBack selectCallBack) {
        this.selectCallBack = selectCallBack;
    }

    /**
     * Shows the starting image, price, name and quantity; the quantity only sets the counter's
     * display, while the num field changes only through the counter's onAfter listener.
     */
    private void fillView(String img, double price, String name, int num) {
        GlideUtil.loadImageAppUrl(getActivity(), img, ivCommodityPhoto);
        TextUtil.setPrice(tvPrice, price);
        countClickView.setCount(num);
        tvCommodityInfo.setText(name);
    }

    /**
     * Product-page variant: no sku code is given to SkuUtil, the image comes from getImage0 and
     * the counter starts at 1.
     */
    public SelectCommodityInfoDialog(CommodityBean commodityBean, Context context) {
        super(context);
        skuUtil = new SkuUtil(commodityBean.getSkuList(), commodityBean.getSpecList());
        skuUtil.setSkuCallBack(new SkuUtil.SkuCallBack() {
            @Override
            public void updateSpecList(List<SpecBean> list) {
                if (specList != null) {
                    specList.clear();
                    specList.addAll(list);
                    if (specAdapter != null) {
                        specAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        fillView(commodityBean.getImage0(), Double.valueOf(commodityBean.getPrice()), commodityBean.getName(), 1);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_select_commodity_info;
    }

    @Override
    public void initDialogView(View view) {
        ivCommodityPhoto = (ImageView) view.findViewById(R.id.iv_commodity_photo);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvCommodityInfo = (TextView) view.findViewById(R.id.tv_commodity_info);
        rvSpec = (RecyclerView) view.findViewById(R.id.rv_select);

        countClickView = (CountClickView) view.findViewById(R.id.count_click_view);
        // Every counter change is mirrored into num, which is the quantity the confirm button
        // reports.
        countClickView.setAfterClickListener(new CountClickView.OnClickAfterListener() {
            @Override
            public void onAfter(int value) {
                num = value;
            }
        });
        // Both clicks go to onClick below, with this dialog as the listener.
        view.findViewById(R.id.iv_close_click).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        // specList and specAdapter stay null until this runs, which is why the SkuCallBack guards
        // against them.
        initSpecRecyclerView();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_click:
                dismiss();
                break;
            case R.id.btn_ok:
                // SkuUtil decides whether a sku can be confirmed; the dialog only closes, shows
                // that sku's price and reports it from inside this callback.
                skuUtil.clickSelectCallBack(getActivity(), new SelectCallBack() {
                    @Override
                    public void callBack(SkuBean skuBean, int num) {
                        dismiss();
                        TextUtil.setPrice(tvPrice, skuBean.getPrice());
                        // The quantity reported is the dialog's own counter value, not the num
                        // argument passed to this inner callback.
                        selectCallBack.callBack(skuBean, SelectCommodityInfoDialog.this.num);
                    }
                });
                break;
        }
    }

    private List<SpecBean> specList;
    private BaseRecyclerAdapter<SpecBean> specAdapter;


    /**
     * Outer vertical list with one row per SpecBean, showing its value as the group title above
     * that group's own options grid.
     */
    private void initSpecRecyclerView() {
        specList = new ArrayList<>();
        LayoutManagerTool layoutManagerTool = new LayoutManagerTool.Builder(getActivity(), rvSpec).build();
        layoutManagerTool.linearLayoutMgr();
        specAdapter = new BaseRecyclerAdapter<SpecBean>(getActivity(), R.layout.item_select_goods, specList) {
            @Override
            public void convert(ViewHolder holder, SpecBean o, int position) {
                holder.setText(R.id.tv_select_name, o.getValue());
                NoScrollRecyclerView rvSelectContent = holder.getView(R.id.rv_select_content);
                // The row position becomes selectIndex for every click in this row's grid, telling
                // SkuUtil which spec group the tapped option belongs to.
                initNumRecyclerView(position, o.getAttrs(), rvSelectContent);
            }
        };
        rvSpec.setAdapter(specAdapter);
    }

    /**
     * Builds a non-scrolling five-column grid with 10 dp spacing for one group's options; a new
     * layout manager and adapter are created every time the row is bound.
     */
    private void initNumRecyclerView(int selectIndex, List<AttrBean> numList, NoScrollRecyclerView rvSelectContent) {
        LayoutManagerTool layoutManagerTool = new LayoutManagerTool.Builder(getActivity(), rvSelectContent)
                .canScroll(false)
                .size(5)
                .space(PixelsTools.dip2Px(getActivity(), 10))
                .build();
        layoutManagerTool.gridLayoutMgr();
        BaseRecyclerAdapter<AttrBean> numAdapter = new BaseRecyclerAdapter<AttrBean>(getActivity(), R.layout.item_commodity_name, numList) {
            @Override
            public void convert(ViewHolder holder, AttrBean bean, int position) {
                LinearLayout llBg = holder.getView(R.id.ll_bg);
                TextView tvName = holder.getView(R.id.tv_name);
                //设置样式
                setTestStyle(bean.getStyle(), llBg, tvName);
                tvName.setText(bean.getName());
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // clickItem gets the group's option list, its row index and the tapped
                        // option; priceCallBack then yields the sku whose price and image replace
                        // the shown ones, leaving the counter alone.
                        skuUtil.clickItem(numList, selectIndex, bean);
                        skuUtil.priceCallBack(new SelectCallBack() {
                            @Override
                            public void callBack(SkuBean skuBean, int num1) {
                                TextUtil.setPrice(tvPrice, skuBean.getPrice());
                                GlideUtil.loadImageAppUrl(getActivity(), skuBean.getImage(), ivCommodityPhoto);
                            }
                        });
                    }
                });
            }
        };
        rvSelectContent.setAdapter(numAdapter);
    }


    /**
     * 根据样式设置背景
     *
     * @param select
     * @param view
     * @param textView
     */
    private void setTestStyle(int select, View view, TextView textView) {
        // Style codes: -1 and 0 share the disabled look, 1 is unselected and 2 selected; any other
        // value leaves the background and text colour as they were.
        switch (select) {
            case -1:
            case 0:
                //禁用
                view.setBackgroundResource(R.drawable.fillet_all_dddddd_f8f8f8_5);
                ColorUtil.setTextColor(textView, R.color.colorDDDDDD);
                break;
            case 1:
                //未选中
                view.setBackgroundResource(R.drawable.fillet_all_242121_00000000_5);
                ColorUtil.setTextColor(textView, R.color.color242121);
                break;
            case 2:
                //选中
                view.setBackgroundResource(R.drawable.fillet_all_ed1731_00000000_5);
                ColorUtil.setTextColor(textView, R.color.colorE3162F);
                break;
        }
    }

    @Override
    public int requestDialogWidth() {
        // Full screen width in pixels; with CENTER_BOTTOM gravity the dialog spans the bottom
        // edge.
        return PixelsTools.getWidthPixels(getContext());
    }

    @Override
    public MyCustomDialog.DialogGravity requestDialogGravity() {
        return MyCustomDialog.DialogGravity.CENTER_BOTTOM;
    }

}
