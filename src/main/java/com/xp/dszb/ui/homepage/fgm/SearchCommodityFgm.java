/*
 * Shows search results for a keyword in two switchable tabs: the user's collected goods and the
 * user's resale goods. The keyword comes from the fragment arguments, the search bar, or a
 * SEARCH_INFO event. initNetLink builds both lists, and each list has its own XPRefreshLoadUtil.
 * That helper calls back with page numbers, which are passed into the collectUtil requests. The
 * type field, 1 or 2, picks which tab a search reloads and which tab's results may toggle the
 * shared empty view. Deleting an item removes it from the local list and then posts events so the
 * home and cart lists refresh.
 */
package com.xp.dszb.ui.homepage.fgm;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.RequestCallBack;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;
import com.xp.dszb.bean.CartGoodsBean;
import com.xp.dszb.bean.CollectBean;
import com.xp.dszb.bean.ResaleBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.listener.DialogClickListener;
import com.xp.dszb.ui.cart.act.BillAct;
import com.xp.dszb.ui.cart.act.ModifyAct;
import com.xp.dszb.ui.homepage.act.ProductDetailsAct;
import com.xp.dszb.ui.mine.util.CollectUtil;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;
import com.xp.dszb.widget.SearchBarView;
import com.xp.dszb.widget.dialog.SelectResaleDialog;
import com.xp.dszb.widget.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索商品结果页
 */
public class SearchCommodityFgm extends MyTitleBarFragment {

    private CollectUtil collectUtil;
    private CommonUtil commonUtil;

    /**
     * Holds the most recently created instance; onDestroy clears it only while it still points to
     * the fragment being destroyed.
     */
    private static volatile SearchCommodityFgm mSearchDetailFgm = null;
    @BindView(R.id.search_bar)
    SearchBarView searchBar;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.view_collection)
    View viewCollection;
    @BindView(R.id.rl_collection)
    RelativeLayout rlCollection;
    @BindView(R.id.tv_resale)
    TextView tvResale;
    @BindView(R.id.view_resale)
    View viewResale;
    @BindView(R.id.rl_resale)
    RelativeLayout rlResale;
    @BindView(R.id.rv_collection_search)
    RecyclerView rvCollectionSearch;
    @BindView(R.id.rft_collection)
    SmartRefreshLayout rftCollection;
    @BindView(R.id.rv_resale_search)
    RecyclerView rvResaleSearch;
    @BindView(R.id.rft_resale)
    SmartRefreshLayout rftResale;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    private String keyword;
    /**
     * Read both by refreshData and by the page-load callbacks, so a reply for the hidden tab fills
     * its list without touching the empty view.
     */
    private int type = 1;//1:收藏、2:转售
    //    收藏
    private List<CollectBean> collectionList = new ArrayList<>();
    private BaseRecyclerAdapter<CollectBean> collectionAdapter;
    private XPRefreshLoadUtil<CollectBean> xpRefreshLoadUtil;
    //    转售
    private List<ResaleBean> resaleList = new ArrayList<>();
    private BaseRecyclerAdapter<ResaleBean> resaleAdapter;
    private XPRefreshLoadUtil<ResaleBean> xpRefreshLoadUtil2;
    //    分享
    private ShareDialog shareDialog;
    //    转售
    private ResaleBean selectBean;
    /**
     * Set together with selectBean when the promote request succeeds, just before the share dialog
     * opens; the share listener reads both, so they must be filled before the dialog shows.
     */
    private String mUrl;
    /**
     * 选择转售commodity
     */
    private SelectResaleDialog selectResaleDialog;

    /**
     * Every call makes a new fragment; the keyword is stored under "keyword", the same key
     * initData reads back.
     */
    public static SearchCommodityFgm getInstance(String tag) {
        mSearchDetailFgm = new SearchCommodityFgm();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", tag);
        mSearchDetailFgm.setArguments(bundle);
        return mSearchDetailFgm;
    }

    @Override
    protected void initData(Bundle mBundle) {
        super.initData(mBundle);
        keyword = mBundle.getString("keyword");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance, made by a later getInstance call, from being
        // cleared when an older one is destroyed.
        if (mSearchDetailFgm == this) {
            mSearchDetailFgm = null;
        }
    }
    @Override
    protected int layoutResID() {
        return R.layout.fragment_search_commodity;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil(View view) {
        // The share dialog and both utils are created before initListener and before initNetLink,
        // because the listener is attached to shareDialog and every list request goes through
        // collectUtil.
        shareDialog = new ShareDialog(getActivity());
        collectUtil = new CollectUtil(getActivity());
        commonUtil = new CommonUtil(getActivity());
        initSearchBar();
        initListener();
    }

    /**
     * Both tabs are set up at once, each with its own adapter and refresh helper, whichever tab is
     * visible.
     */
    @Override
    public void initNetLink() {
        initRvCollectionValid();
        initRvResale();
    }


    //    分享初始化
    private void initListener() {
        shareDialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void confim(int type) {
                // Uses the URL and bean stored by the most recent promote click; the description
                // text is fixed and -1 is passed through unchanged.
                commonUtil.shareDialog(type, mUrl, selectBean.getName(), "支持第三方鉴定担保交易，确保天然A货，到货7天无理由可退换。", -1, selectBean.getThumbnail());
            }
        });
    }

    /**
     * 初始化搜索输入框
     */
    private void initSearchBar() {
        // On submit, only the tab chosen by type is reloaded with the new keyword; the other tab
        // keeps its earlier results until it is reloaded itself.
        searchBar.setTest(keyword);
        searchBar.setSearchCollBack(new SearchBarView.SearchCollBack() {
            @Override
            public void response(String str) {
                keyword = str;
                refreshData();
            }
        });
    }


    /**
     * 初始化收藏列表
     */
    private void initRvCollectionValid() {
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), rftCollection);
        new LayoutManagerTool.Builder(getActivity(), rvCollectionSearch).canScroll(true).build().linearLayoutMgr();
        // The adapter shares the collectionList object with the refresh helper, so pages the
        // helper writes into that list show up in the adapter.
        collectionAdapter = new BaseRecyclerAdapter<CollectBean>(getActivity(), R.layout.item_collection, collectionList) {
            @Override
            public void convert(ViewHolder holder, final CollectBean bean, int position) {
                ImageView imgCollection = holder.getView(R.id.img_collection);
                GlideUtil.loadImageAppUrl(getActivity(), bean.getGoodsImg(), (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_name, bean.getGoodsName());
                holder.setText(R.id.tv_price, DoubleUtil.toFormatString(bean.getPrice()));
                TextView tvDate = holder.getView(R.id.tv_date);
                if (!TextUtils.isEmpty(bean.getCreateTime())) {
                    // Keeps the first 16 characters, so a "yyyy-MM-dd HH:mm:ss" time is shown as
                    // "yyyy-MM-dd HH:mm"; a non-empty time shorter than 16 characters would throw
                    // here.
                    tvDate.setText("收藏于" + bean.getCreateTime().substring(0, 16));
                }
                imgCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The heart icon does not remove the item at once; it opens a confirmation
                        // dialog first.
                        showDelCollect(bean);
                    }
                });
                holder.setOnClickListener(R.id.tv_left, new View.OnClickListener() {
                    public void onClick(View v) {
                        commonUtil.startConversation();
                    }
                });
                holder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                    public void onClick(View v) {
                        buyGoods(bean);
                    }
                });
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    public void onClick(View v) {
                        // Opens details with mode 1 and the goods id; resale rows use mode 2 with
                        // the resale id.
                        ProductDetailsAct.actionStart(1, bean.getGoodsId(), getActivity());
                    }
                });
            }
        };
        rvCollectionSearch.setAdapter(collectionAdapter);
        // The helper asks for each page through this callback, which forwards pageNo and pageSize
        // to the collect request.
        xpRefreshLoadUtil.startRefresh(collectionList, collectionAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int pageNo, int pageSize) {
                refreshCollectionListData(pageNo, pageSize);
            }
        });
        collectionAdapter.notifyDataSetChanged();
    }

    //取消收藏
    private void showDelCollect(final CollectBean bean) {
        // The left button only dismisses; the right button dismisses and then sends the removal
        // request.
        new MySpecificDialog.Builder(getActivity()).strMessage("确定要取消收藏该商品？").strLeft("取消").strRight("确定").myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnFun(Dialog dialog) {
                dialog.dismiss();
                delCollect(bean);
            }
        }).buildDialog().showDialog();
    }

    //    删除取消收藏
    private void delCollect(final CollectBean bean) {
        // Only the success path changes the list: it removes the bean by equality, redraws, and
        // posts refresh events tagged 1.
        if (collectUtil != null)
            collectUtil.requestAddsOrDel(bean.getGoodsId(), new RequestCallBack() {
                @Override
                public void success(Object object) {
                    collectionList.remove(bean);
                    if (null != collectionAdapter) {
                        collectionAdapter.notifyDataSetChanged();
                    }
                    postEventAll(1);
                }
            });
    }

    /**
     * Builds a one-item order with quantity 1; skuId is filled from goodsId and skuCode from the
     * goods name, and the list is passed to BillAct with both int arguments set to 1.
     */
    private void buyGoods(CollectBean bean) {
        if (null != bean) {
            List<CartGoodsBean> list = new ArrayList<>();
            CartGoodsBean cartGoodsBean = new CartGoodsBean();
            cartGoodsBean.setImage(bean.getGoodsImg());
            cartGoodsBean.setGoodsId(bean.getGoodsId());
            cartGoodsBean.setPrice(bean.getPrice());
            cartGoodsBean.setNum(1);
            cartGoodsBean.setName(bean.getGoodsName());
            cartGoodsBean.setSkuId(bean.getGoodsId());
            cartGoodsBean.setSkuCode(bean.getGoodsName());
            list.add(cartGoodsBean);
            BillAct.actionStart(getActivity(), 1, list, 1);
        }
    }


    private void refreshCollectionListData(int pageNo, int pageSize) {
        requestCollectPage(pageNo, pageSize);
    }

    //  获取收藏列表
    private void requestCollectPage(int pageNo, int pageSize) {
        if (collectUtil != null) {
            // Arguments are keyword, -1, pageNo, pageSize; the resale request below takes pageSize
            // before pageNo.
            collectUtil.requestCollectPage(keyword, -1, pageNo, pageSize,
                    new RequestCallBack() {
                        @Override
                        public void success(Object object) {
                            // The helper parses the "data" object into CollectBean rows before the
                            // spinner stops, so the size checks below see the updated list.
                            xpRefreshLoadUtil.refreshListData(((JSONObject) object).optJSONObject("data"), CollectBean.class);
                            xpRefreshLoadUtil.stopRefreshLoad();
                            // The empty view is shared, so it is changed only while the collection
                            // tab is active; an empty collection page then shows llNoData and
                            // hides rftCollection.
                            if (type == 1) {
                                llNoData.setVisibility(collectionList.size() > 0 ? View.GONE : View.VISIBLE);
                                rftCollection.setVisibility(collectionList.size() > 0 ? View.VISIBLE : View.GONE);
                            }
                        }

                        @Override
                        public void error(Object object) {
                            super.error(object);
                            // A failed page only stops the refresh animation; the list and the
                            // empty view are left as they were.
                            xpRefreshLoadUtil.stopRefreshLoad();
                        }
                    });
        }
    }

    /**
     * 初始化转售
     */
    private void initRvResale() {
        // Reuses the collection row layout and repurposes its views: it shows the profit, hides
        // the special-offer block, greys the name, swaps the heart icon, and relabels the two
        // buttons.
        xpRefreshLoadUtil2 = new XPRefreshLoadUtil<>(getActivity(), rftResale);
        new LayoutManagerTool.Builder(getActivity(), rvResaleSearch).canScroll(true).build().linearLayoutMgr();
        resaleAdapter = new BaseRecyclerAdapter<ResaleBean>(getActivity(), R.layout.item_collection, resaleList) {
            @Override
            public void convert(ViewHolder holder, final ResaleBean bean, int position) {
                GlideUtil.loadImageAppUrl(getActivity(), bean.getThumbnail(),
                        (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_price, DoubleUtil.toFormatString(bean.getPrice()));
                TextView tvProfitPrice = holder.getView(R.id.tv_profit);
                tvProfitPrice.setVisibility(View.VISIBLE);
                // The difference of the prices rounded to whole cents, as ResaleDialog does, is
                // printed without DoubleUtil formatting. For example, resale price 120 minus price
                // 100 gives "(利润￥20.0)".
                tvProfitPrice.setText("(利润￥" + (Math.round(bean.getResalePrice() * 100) - Math.round(bean.getPrice() * 100)) / 100.0 + ")");
                holder.getView(R.id.ll_special_offer).setVisibility(View.GONE);
                ColorUtil.setTextColor((TextView) holder.getView(R.id.tv_name), R.color.color999999);
                ((ImageView) holder.getView(R.id.img_collection)).setImageResource(R.drawable.com_a03);
                TextView tvLeft = holder.getView(R.id.tv_left);
                tvLeft.setText("推广");
                TextView tvRight = holder.getView(R.id.tv_right);
                tvRight.setText("联系客服");
                tvLeft.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) { //share
                        // Fetches a share URL for this row's goodsResaleId; the success value is
                        // cast to String and stored with the bean before the share dialog opens.
                        collectUtil.httpShareGetGoodsResaleShareUrl(bean.getGoodsResaleId() + "", new RequestCallBack() {
                            @Override
                            public void success(Object object) {
                                mUrl = (String) object;
                                selectBean = bean;
                                shareDialog.show();
                            }
                        });
                    }
                });
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commonUtil.startConversation();
                    }
                });
                ImageView imgCollection = holder.getView(R.id.img_collection);
                imgCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // One dialog is created lazily and shared by all rows; its listener is
                        // replaced on each click so that see, modify and delete act on the row
                        // that was clicked.
                        if (null == selectResaleDialog)
                            selectResaleDialog = new SelectResaleDialog(getActivity());
                        selectResaleDialog.setSelectResaleListener(new SelectResaleDialog.SelecResaleListener() {
                            @Override
                            public void see() {
                                // Uses bean.getId() with mode 1, while tapping the name opens mode
                                // 2 with getGoodsResaleId().
                                ProductDetailsAct.actionStart(1, bean.getId(), getActivity());
                            }

                            @Override
                            public void modify() {
                                ModifyAct.actionStart(getActivity(), bean.getGoodsResaleId());
                            }

                            @Override
                            public void delete() {
                                // The confirm listener must be set on collectUtil before
                                // showMySpecificDialog; only the right button sends the delete
                                // request, using the item id as a String.
                                collectUtil.setDialogClickListener(new DialogClickListener() {
                                    @Override
                                    public void onClickLeft() {

                                    }

                                    @Override
                                    public void onClickRight() {
                                        collectUtil.httpGoodsDeleteResaleGoods(String.valueOf(bean.getId()), new RequestCallBack() {
                                            @Override
                                            public void success(Object object) {
                                                // The bean is removed locally only after the server
                                                // call succeeds, and the refresh events are tagged
                                                // 2.
                                                resaleList.remove(bean);
                                                if (null != resaleAdapter) {
                                                    resaleAdapter.notifyDataSetChanged();
                                                }
                                                postEventAll(2);
                                            }
                                        });
                                    }
                                });
                                collectUtil.showMySpecificDialog("确定要删除该商品？");
                            }
                        });
                        selectResaleDialog.show();
                    }
                });
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    public void onClick(View v) {
                        ProductDetailsAct.actionStart(2, bean.getGoodsResaleId(), getActivity());
                    }
                });
            }
        };
        rvResaleSearch.setAdapter(resaleAdapter);
        xpRefreshLoadUtil2.startRefresh(resaleList, resaleAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int pageNo, int pageSize) {
                refreshResaleListData(pageNo, pageSize);
            }
        });
        resaleAdapter.notifyDataSetChanged();
    }

    /**
     * 获取转售列表
     */
    private void refreshResaleListData(int pageNo, int pageSize) {
        if (collectUtil != null) {
            // Argument order here is keyword, 1, pageSize, pageNo.
            collectUtil.requestGoodsPagemyresalegoods(keyword, 1, pageSize, pageNo, new RequestCallBack() {
                @Override
                public void success(Object object) {
                    xpRefreshLoadUtil2.refreshListData(((JSONObject) object).optJSONObject("data"), ResaleBean.class);
                    xpRefreshLoadUtil2.stopRefreshLoad();
                    // As with the collection tab, the shared empty view is changed only while the
                    // resale tab is active.
                    if (type == 2) {
                        llNoData.setVisibility(resaleList.size() > 0 ? View.GONE : View.VISIBLE);
                        rftResale.setVisibility(resaleList.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void error(Object object) {
                    super.error(object);
                    xpRefreshLoadUtil2.stopRefreshLoad();
                }
            });
        }
    }

    /**
     * Reloads only the active tab through its helper; any type other than 1 or 2 does nothing.
     */
    private void refreshData() {
        if (type == 1) {
            refreshCollectionData();
        } else if (type == 2) {
            refreshResaleData();
        }
    }

    private void refreshResaleData() {
        // The null check guards against a search that arrives before initNetLink has created the
        // helper.
        if (xpRefreshLoadUtil2 != null)
            xpRefreshLoadUtil2.reloadListData();
    }

    private void refreshCollectionData() {
        if (xpRefreshLoadUtil != null)
            xpRefreshLoadUtil.reloadListData();
    }

    /**
     * 刷新首页和购物车
     */
    private void postEventAll(int type) {
        // Posts HOME_LIST with no payload and SHOPPING_LIST with type, which is 1 after
        // un-collecting and 2 after a resale delete.
        postEvent(MessageEvent.HOME_LIST);
        postEvent(MessageEvent.SHOPPING_LIST, type);
    }

    @Override
    public void onEventCallBack(MessageEvent messageEvent) {
        super.onEventCallBack(messageEvent);
        if (messageEvent.getId() == MessageEvent.SEARCH_INFO) {
            // Only stores the keyword and does not reload or update the search bar; the next
            // reload or page request uses the new value.
            keyword = (String) messageEvent.getMessage()[0];
        }
    }


    /**
     * Acts only when the tab actually changes; switching restyles the tabs but does not reload
     * either list.
     */
    @OnClick({R.id.rl_collection, R.id.rl_resale})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_collection://我收藏的
                if (type != 1) {
                    type = 1;
                    initLayout();
                }
                break;
            case R.id.rl_resale://我转售的
                if (type != 2) {
                    type = 2;
                    initLayout();
                }
                break;
        }
    }

    /**
     * The active tab gets the green text and a visible indicator, and only its refresh layout is
     * shown; llNoData is not touched here.
     */
    private void initLayout() {
        ColorUtil.setTextColor(tvCollection, type == 1 ? R.color.color50CC9F : R.color.color444444);
        viewCollection.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        rftCollection.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        ColorUtil.setTextColor(tvResale, type == 2 ? R.color.color50CC9F : R.color.color444444);
        viewResale.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        rftResale.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        // Both tab labels are written again on every switch, whichever tab is active.
        String str = "我收藏的";
        tvCollection.setText(str);
        String str2 = "我转售的";
        tvResale.setText(str2);
    }
}
