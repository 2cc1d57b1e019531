/*
 * Lists the user's favourite goods in a paged pull-to-refresh list and lets the user remove an
 * item or open its detail page. XPRefreshLoadUtil drives paging: it holds the list and adapter
 * made in initRecyclerView and calls back with a page number and size. refreshListData passes
 * these to collectUtil and hands the response's data object back to the util to fill the list.
 * Removing an item asks for confirmation first, then calls the server, and on success drops the
 * bean from the shared list locally instead of reloading. initRecyclerView must run before
 * initRefresh, since the util is given the list and adapter it creates.
 */
package com.xp.dszb.ui.mine.act;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.CollectBean;
import com.xp.dszb.ui.homepage.act.CommodityDetailAct;
import com.xp.dszb.ui.mine.util.CollectUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyLikeAct extends MyTitleBarActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private BaseRecyclerAdapter<CollectBean> adapter;
    /**
     * One list is shared by the adapter and xpRefreshLoadUtil, so both see the same rows.
     */
    private List<CollectBean> list;
    private XPRefreshLoadUtil xpRefreshLoadUtil;
    private CollectUtil collectUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_like;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "我的收藏");
    }

    @Override
    public void initViewAndUtil() {
        collectUtil = new CollectUtil(getActivity());
        initRecyclerView();
        initRefresh();
    }

    /**
     * Left empty because loading starts from the callback registered in startRefresh, not from
     * here.
     */
    @Override
    public void initNetLink() {
    }

    private void initRecyclerView() {
        list = new ArrayList<>();
        // canScroll(true) lets the list scroll by itself inside the refresh layout.
        new LayoutManagerTool.Builder(getActivity(), recyclerView).canScroll(true).build().linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<CollectBean>(getActivity(), R.layout.item_my_like, list) {
            @Override
            public void convert(ViewHolder holder, final CollectBean bean, int position) {
                GlideUtil.loadImageAppUrl(getActivity(), bean.getGoodsImg(), (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_name, bean.getGoodsName());
                // The price is formatted by DoubleUtil and shown after a "¥ " prefix.
                holder.setText(R.id.tv_price, "¥ " + DoubleUtil.toFormatString(bean.getPrice()));
                ImageView ivLike = holder.getView(R.id.iv_like);
                ivLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelCollect(bean);
                    }
                });

                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommodityDetailAct.actionStart(bean.getGoodsId(),getActivity());
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void showDelCollect(final CollectBean bean) {
        // Cancel (left) only closes the dialog; confirm (right) closes it and then removes the
        // item.
        new MySpecificDialog.Builder(getActivity())
                .strMessage("确定要取消收藏该商品？")
                .strLeft("取消")
                .strRight("确定")
                .myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
                    @Override
                    public void onLeftBtnFun(Dialog mDialog) {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onRightBtnFun(Dialog mDialog) {
                        mDialog.dismiss();
                        delCollect(bean);
                    }
                })
                .buildDialog()
                .showDialog();
    }

    private void delCollect(final CollectBean bean) {
        if (collectUtil != null) {
            // Only the goods id is sent. Nothing changes locally until success, so a failed
            // request leaves the row in place.
            collectUtil.requestAddsOrDel(bean.getGoodsId(), new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    // Removes the same bean object the row was bound with, then redraws the whole
                    // list.
                    list.remove(bean);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void initRefresh() {
        // startRefresh gets the shared list and adapter and calls httpListRecord with the page to
        // load for refresh and load-more.
        xpRefreshLoadUtil = new XPRefreshLoadUtil(this, refreshLayout);
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int pageNo, int pageSize) {
                refreshListData(pageNo, pageSize);
            }
        });
    }

    private void refreshListData(int pageNo, int pageSize) {
        if (collectUtil != null) {
            // Sends null and -1 along with the paging values from the util.
            collectUtil.requestCollectPage(null, -1, pageNo, pageSize, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    xpRefreshLoadUtil.refreshListData(((JSONObject) obj).optJSONObject("data"), CollectBean.class);
                    // stopRefreshLoad runs on both success and error, so the refresh or load
                    // indicator always ends.
                    xpRefreshLoadUtil.stopRefreshLoad();
                }

                @Override
                public void error(Object obj) {
                    super.error(obj);
                    xpRefreshLoadUtil.stopRefreshLoad();
                }
            });
        }
    }



    private void fillDataView(JSONObject jsonObject){
        JSONObject data = jsonObject.optJSONObject("data");
        xpRefreshLoadUtil.refreshListData(data, Object.class);
    }

    public static void actionStart(Context mContext) {
        // Starts the screen with no extras.
        IntentUtil.intentToActivity(mContext, MyLikeAct.class);
    }
}
