/*
 * Shows a two-column grid of goods for one label, where each cell lets the user collect or
 * uncollect an item, open its details, or resell it through a dialog. initData reads the label id,
 * initViewAndUtil builds the helpers and the adapter over arrayList, and initNetLink fetches the
 * goods once, replacing arrayList's contents and refreshing the adapter. Collection and resale
 * changes are applied in place to the bound CommodityBean, then the whole grid is redrawn and
 * postEventAll broadcasts the change. There is no paging or pull-to-refresh here.
 */
package com.xp.dszb.ui.homepage.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.RoundedImageView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.CommodityBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.homepage.util.XPCommodityDetailUtil;
import com.xp.dszb.ui.homepage.util.XpSearchUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.widget.dialog.ResaleDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommendAct extends MyTitleBarActivity {

    /**
     * Boxed id from the launch Bundle; getLong gives 0 when the key is absent, so -1 only arrives
     * if a caller passes it.
     */
    private Long labelId;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<CommodityBean> arrayList = new ArrayList<>();
    private BaseRecyclerAdapter<CommodityBean> recyclerAdapter;
    /**
     * Created on the first resale tap and then reused for every row.
     */
    private ResaleDialog resaleDialog;
    private XpSearchUtil xpSearchUtil;
    private XPCommodityDetailUtil xpCommodityDetailUtil;

    @Override
    public void initViewAndUtil() {
        xpSearchUtil = new XpSearchUtil(getActivity());
        xpCommodityDetailUtil = new XPCommodityDetailUtil(this);
        initRecyclerView();
    }

    @Override
    public void initNetLink() {
        // A label id of -1 means no request is sent; the Long is unboxed for the comparison.
        if (labelId != -1) {
            // The keyword and price bounds are null, and service type, page size and page are all
            // -1, so no paging values are passed.
            xpSearchUtil.requestGoodsList(null, 0, -2, null, null, String.valueOf(labelId), -1,
                    -1, -1, new RequestCallBack() {
                        @Override
                        public void success(Object obj) {
                            if (obj != null) {
                                JSONObject object = (JSONObject) obj;
                                JSONObject jsonObject1 = object.optJSONObject("data");
                                if (jsonObject1 != null) {
                                    List<CommodityBean> data = GsonUtil.gsonToList(
                                            jsonObject1.optJSONArray("list"),
                                            CommodityBean.class);
                                    // An empty or missing "list" leaves the earlier items on
                                    // screen. Only a non-empty result replaces them, by clear then
                                    // addAll, so the adapter keeps the same list object.
                                    if (data != null && data.size() > 0) {
                                        arrayList.clear();
                                        arrayList.addAll(data);
                                        if (recyclerAdapter != null)
                                            recyclerAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_commend;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        labelId = bundle.getLong("labelId");
    }

    @Override
    protected void initTitle() {
        setTitle(true, "更多推荐");
    }

    private void initRecyclerView() {
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .size(2)
                .build().gridLayoutMgr();

        recyclerAdapter = new BaseRecyclerAdapter<CommodityBean>(getActivity(), R.layout.item_mall, arrayList) {
            @Override
            public void convert(ViewHolder holder, CommodityBean bean, int position) {
                // Recycled rows are reset on each bind: the play icon and price row are shown and
                // the date is hidden.
                holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_priceAndDate).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_date).setVisibility(View.GONE);
                RoundedImageView thumbnailIv = holder.getView(R.id.rounded_thumbnail);
                // With no thumbnail, GlideUtil is still called with null, so the reused view is
                // handed to the loader on every bind.
                if (!TextUtils.isEmpty(bean.getThumbnail())) {
                    GlideUtil.loadImage(CommendAct.this.getActivity(), bean.getThumbnail(), thumbnailIv);
                } else {
                    GlideUtil.loadImage(CommendAct.this.getActivity(), (String) null, thumbnailIv);
                }

                final ImageView imgCollection = holder.getView(R.id.img_collection);
                if (bean.isCollected()) {
                    imgCollection.setImageResource(R.drawable.home_f04);
                } else {
                    imgCollection.setImageResource(R.drawable.home_f02);
                }

                imgCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counts change only after the server call succeeds, and then by one step.
                        // A collected item with "5" becomes uncollected with "4", and an
                        // uncollected item with "" becomes collected with "1".
                        xpCommodityDetailUtil.requestAddsOrDel(bean.getId(), new RequestCallBack() {
                            @Override
                            public void success(Object obj) {
                                if (bean.isCollected()) {
                                    bean.setCollected(false);
                                    // An empty getCollectedNum counts as zero; otherwise it must
                                    // hold a decimal number, or Long.valueOf throws
                                    // NumberFormatException.
                                    bean.setCollectedNum("" + (Long.valueOf(TextUtils.isEmpty(bean.getCollectedNum()) ? "0" : bean.getCollectedNum()) - 1));
                                } else {
                                    bean.setCollected(true);
                                    bean.setCollectedNum("" + (Long.valueOf(TextUtils.isEmpty(bean.getCollectedNum()) ? "0" : bean.getCollectedNum()) + 1));
                                }
                                // Redraws every row, not only this one, then sends event type 1.
                                notifyDataSetChanged();
                                postEventAll(1);
                            }
                        });
                    }
                });
                holder.setOnClickListener(R.id.relativeLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductDetailsAct.actionStart(1, bean.getId(), CommendAct.this.getActivity());
                    }
                });

                TextView tvCollectedNum = holder.getView(R.id.tv_collectedNum);
                // The count text is cleared when empty.
                if (!TextUtils.isEmpty(bean.getCollectedNum())) {
                    tvCollectedNum.setText(bean.getCollectedNum());
                } else {
                    tvCollectedNum.setText("");
                }

                TextView tvResaleNum = holder.getView(R.id.tv_resaleNum);
                tvResaleNum.setText("" + bean.getResaleNum());
                holder.setOnClickListener(R.id.img_resale, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A sellState of 0 blocks resale, and so does an item already marked as
                        // resold.
                        if (bean.getSellState() == 0) {
                            showToast("已结缘的商品不能转售");
                            return;
                        }

                        if (bean.isResale()) {
                            showToast("商品已经成功转售,请勿重复!");
                            return;
                        }

                        // The one dialog gets this row's data and a fresh finish callback on each
                        // tap, replacing whatever the last row set.
                        if (resaleDialog == null)
                            resaleDialog = new ResaleDialog(CommendAct.this.getActivity());

                        resaleDialog.setData(bean.getPrice(), bean.getThumbnail(), bean.getName(),
                                bean.getResalePrice(), bean.getDescribe(), bean.getId());

                        resaleDialog.setDialogClickFinish(new ResaleDialog.DialogClickFinish() {
                            @Override
                            public void clickFinish() {
                                // resaleNum must hold a decimal number for Long.valueOf; for
                                // example, "2" becomes "3". The item is then marked as resold, so
                                // the isResale check above stops a repeat, and event type 2 is
                                // sent.
                                bean.setResaleNum((Long.valueOf(bean.getResaleNum()) + 1) + "");
                                notifyDataSetChanged();
                                bean.setResale(true);
                                postEventAll(2);
                            }
                        });
                        resaleDialog.show();
                    }
                });
                TextView tvName = holder.getView(R.id.tv_name);
                if (!TextUtils.isEmpty(bean.getName())) {
                    tvName.setText(bean.getName());
                } else {
                    tvName.setText("");
                }
                TextView tvPrice = holder.getView(R.id.tv_price);
                tvPrice.setText("" + bean.getPrice());
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Posts HOME_LIST with no type and SHOPPING_LIST with the caller's type: 1 after a collection
     * change and 2 after a resale.
     */
    private void postEventAll(int type) {
        postEvent(MessageEvent.HOME_LIST);
        postEvent(MessageEvent.SHOPPING_LIST, type);
    }

    /**
     * The key written here is the one initData reads.
     */
    public static void actionStart(Context context, long labelId) {
        Bundle bundle = new Bundle();
        bundle.putLong("labelId", labelId);
        IntentUtil.intentToActivity(context, CommendAct.class, bundle);
    }
}
