/*
 * Shows a shopping screen with two tabs: goods the user has collected and goods the user resells.
 * Each tab has a pull-to-refresh list whose paging is run by an XPRefreshLoadUtil, which calls
 * back into the request methods here for each page. The collection tab also has a second list, the
 * views named "invalid", fetched in a single request after the paged list and shown in a section
 * whose visibility also marks that it was already requested. Row buttons open product details,
 * checkout, chat, sharing or deletion, and successful deletions update the local list and post
 * HOME_LIST. Refresh requests that arrive as SHOPPING_LIST events run at once while the fragment
 * is visible; otherwise they wait in refresh and refreshType until onVisibleToUser.
 */
package com.xp.dszb.ui.main.fgm;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.RequestCallBack;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.base.UnReadUtil;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;
import com.xp.dszb.bean.CartGoodsBean;
import com.xp.dszb.bean.CollectBean;
import com.xp.dszb.bean.ResaleBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.listener.DialogClickListener;
import com.xp.dszb.ui.cart.act.BillAct;
import com.xp.dszb.ui.cart.act.ModifyAct;
import com.xp.dszb.ui.cart.act.OffShelfAct;
import com.xp.dszb.ui.cart.act.SearchCommodityAct;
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
 * Uses members it does not declare, such as postEvent, showToast, mIsVisible, hideTitleBar and the
 * onEventCallBack and onVisibleToUser hooks, all from MyTitleBarFragment.
 */
public class ShoppingFgm extends MyTitleBarFragment {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_show_search_msg)
    TextView tvShowSearchMsg;
    @BindView(R.id.iv_msg_click)
    ImageView ivMsgClick;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.view_collection)
    View viewCollection;
    @BindView(R.id.tv_resale)
    TextView tvResale;
    @BindView(R.id.view_resale)
    View viewResale;
    @BindView(R.id.rft_collection)
    SmartRefreshLayout rftCollection;
    @BindView(R.id.rv_collection_valid)
    NoScrollRecyclerView rvCollectionValid;
    /**
     * Section holding the invalid-collection list; refreshCollectionInvalid reads its visibility
     * as the sign that the list was already requested.
     */
    @BindView(R.id.ll_collection_invalid)
    LinearLayout llCollectionInvalid;
    @BindView(R.id.rv_collection_invalid)
    NoScrollRecyclerView rvCollectionInvalid;
    @BindView(R.id.rft_resale)
    SmartRefreshLayout rftResale;
    @BindView(R.id.rv_resale)
    RecyclerView rvResale;
    @BindView(R.id.tv_unread_num_four)
    TextView tvUnreadNumFour;
    @BindView(R.id.search_bar)
    SearchBarView searchBarView;

    @BindView(R.id.ll_resale)
    LinearLayout llResale;
    /**
     * Selected tab, COLLECTION or RESALE, starting on COLLECTION; only onViewClicked changes it,
     * and it calls initLayout when it does.
     */
    private int type = 1;
    public final static int COLLECTION = 1;
    public final static int RESALE = 2;
    /**
     * Paged loader for the collection tab, tied to rftCollection and collectionList in
     * initRvCollectionValid; it asks for pages through httpListRecord and receives each page's
     * data object through refreshListData.
     */
    private XPRefreshLoadUtil<CollectBean> xpRefreshLoadUtil;
    /**
     * Paged loader for the resale tab, built without SHOPPING_FGM_KEY.
     */
    private XPRefreshLoadUtil<ResaleBean> xpRefreshLoadUtil2;
    private BaseRecyclerAdapter<ResaleBean> resaleAdapter;
    private List<ResaleBean> resaleList = new ArrayList<>();
    /**
     * Passed only to the collection loader's constructor.
     */
    public final static int SHOPPING_FGM_KEY = 100;
    private CollectUtil collectUtil;
    private ShareDialog shareDialog;
    /**
     * mUrl and selectBean are written together just before shareDialog.show(), and the share
     * listener reads both, so a share always uses the row whose promote button last got a URL
     * back.
     */
    private String mUrl;
    private ResaleBean selectBean;
    /**
     * refresh and refreshType hold a SHOPPING_LIST refresh that arrived while the fragment was
     * hidden; the initial -1 matches neither tab, so refreshData ignores it.
     */
    private boolean refresh = false;
    private int refreshType = -1;
    private CommonUtil commonUtil;
    private SelectResaleDialog selectResaleDialog;
    private BaseRecyclerAdapter<CollectBean> collectionAdapter;
    /**
     * Rows of the paged collection list, which the collection loader fills.
     */
    private List<CollectBean> collectionList = new ArrayList<>();

    private BaseRecyclerAdapter<CollectBean> recyclerAdapter;
    /**
     * Rows of the invalid-collection list; refreshCollectionInvalid replaces them as a whole and
     * the clear button empties them.
     */
    private List<CollectBean> arrayList = new ArrayList<>();

    @Override
    protected int layoutResID() {
        return R.layout.fragment_shopping;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil(View contentView) {
        // The helpers are created before the lists because row handlers and initListener use
        // commonUtil, collectUtil and shareDialog.
        shareDialog = new ShareDialog(getActivity());
        commonUtil = new CommonUtil(getActivity());
        collectUtil = new CollectUtil(getActivity());
        searchBarView.setLeftImageViewVisibility(false);
        searchBarView.setSearchOnClick(new SearchBarView.SearchOnClick() {
            @Override
            public void onClick() {
                SearchCommodityAct.actionStart(getActivity());
            }
        });
        // recyclerAdapter is only created by the next call, so the callbacks that refresh it check
        // it for null first.
        initRvCollectionValid();
        initRvCollectionInValid();
        initRvResale();
        initListener();
    }

    @Override
    public void initNetLink() {
    }

    private void initListener() {
        shareDialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void confim(int style) {
                // Reads the URL and bean stored by the last successful promote click; the fixed
                // description text and the -1 are passed straight to CommonUtil.shareDialog.
                commonUtil.shareDialog(style, mUrl, selectBean.getName(), "支持第三方鉴定担保交易，确保天然A货，到货7天无理由可退换。", -1, selectBean.getThumbnail());
            }
        });
    }

    private void initRvCollectionValid() {
        // The loader is created before startRefresh below, because the page callbacks use
        // xpRefreshLoadUtil.
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), rftCollection, SHOPPING_FGM_KEY);
        LayoutManagerTool.Builder builder = new LayoutManagerTool.Builder(getActivity(), rvCollectionValid);
        // Scrolling is turned off on this inner list, while the resale list is built with
        // canScroll(true).
        builder.canScroll(false).build().linearLayoutMgr();
        collectionAdapter = new BaseRecyclerAdapter<CollectBean>(getActivity(), R.layout.item_collection, collectionList) {
            @Override
            public void convert(ViewHolder holder, CollectBean bean, int position) {
                ImageView imgCollection = holder.getView(R.id.img_collection);
                GlideUtil.loadImageAppUrl(getActivity(), bean.getGoodsImg(), (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_name, bean.getGoodsName());
                holder.setText(R.id.tv_price, DoubleUtil.toFormatString(bean.getPrice()));
                TextView tvDate = holder.getView(R.id.tv_date);
                // The time is cut to its first 16 characters, so a non-empty createTime must be at
                // least 16 long.
                if (!TextUtils.isEmpty(bean.getCreateTime())) {
                    tvDate.setText("收藏于" + bean.getCreateTime().substring(0, 16));
                }

                // The collect icon asks for confirmation before anything is removed.
                imgCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelCollect(bean);
                    }
                });

                holder.setOnClickListener(R.id.tv_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonUtil.startConversation();
                    }
                });
                holder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks out this single collected goods through buyGoods.
                        buyGoods(bean);
                    }
                });
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the name opens details, with mode 1 and the goods id.
                        ProductDetailsAct.actionStart(1, bean.getGoodsId(), getActivity());
                    }
                });
            }
        };
        rvCollectionValid.setAdapter(collectionAdapter);
        // startRefresh links the list, the adapter and the page callback; each page request goes
        // through refreshCollectionListData.
        xpRefreshLoadUtil.startRefresh(collectionList, collectionAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                refreshCollectionListData(currentPage, pageSize);
            }
        });
        collectionAdapter.notifyDataSetChanged();
    }

    private void showDelCollect(CollectBean bean) {
        // The left button only dismisses; the right one dismisses and then sends the removal.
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

    private void delCollect(CollectBean bean) {
        if (collectUtil != null) {
            // Sent for the bean's goods id; the lists are only changed on the success path.
            collectUtil.requestAddsOrDel(bean.getGoodsId(), new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    // This removes the same instance the row was bound to, from the valid or
                    // the invalid list it sits in, whether or not CollectBean overrides equals.
                    collectionList.remove(bean);
                    arrayList.remove(bean);
                    // Both adapters are notified because the removed bean may come from either
                    // list.
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                    }
                    if (collectionAdapter != null) {
                        collectionAdapter.notifyDataSetChanged();
                    }
                    postEvent(MessageEvent.HOME_LIST);
                }
            });
        }
    }

    /**
     * 下拉刷新
     *
     * @param currentPage 第几页
     * @param pageSize    每页数目
     */
    private void refreshCollectionListData(int currentPage, int pageSize) {
        requestCollectPage(currentPage, pageSize);
    }

    private void requestCollectPage(int currentPage, int pageSize) {
        if (collectUtil != null) {
            // Asks for one page of the paged list; the second argument is 1 here and 0 for the
            // invalid list.
            collectUtil.requestCollectPage(null, 1, currentPage, pageSize, new RequestCallBack() {

                @Override
                public void success(Object obj) {
                    JSONObject jsonObject = (JSONObject) obj;
                    JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                    // totalRow decides when the invalid list loads: with 8 rows in total it is
                    // requested at once, while with 25 its section is hidden here and left to the
                    // loadFinish callback.
                    int totalRow = jsonObject1.optInt("totalRow");
                    // The data object is handed to the loader together with the bean type it
                    // should produce.
                    xpRefreshLoadUtil.refreshListData(jsonObject1, CollectBean.class);
                    if (totalRow <= 10) {
                        refreshCollectionInvalid();
                    } else {
                        llCollectionInvalid.setVisibility(View.GONE);
                    }

                    // Registered again on every successful page and replacing the previous one,
                    // this callback runs refreshCollectionInvalid whenever the loader calls
                    // loadFinish.
                    xpRefreshLoadUtil.setRefreshLoadFinishCallBack(new XPRefreshLoadUtil.RefreshLoadFinishCallBack() {
                        @Override
                        public void loadFinish() {
                            refreshCollectionInvalid();
                        }
                    });
                    // stopRefreshLoad is called on both success and error, so the loader hears
                    // that the request ended either way.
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

    private void refreshCollectionInvalid() {
        // Visibility works as the guard: a visible section means the list was already requested,
        // so a repeat call only shows the "no more data" toast.
        if (llCollectionInvalid.getVisibility() == View.VISIBLE) {
            showToast("无更多数据");
        } else {
            // The section is shown before the request is sent, so a second call while it is
            // pending takes the toast branch; each failure path below hides it again.
            llCollectionInvalid.setVisibility(View.VISIBLE);
            // Passes -1 for page and size and bypasses the loader, so all of its results come from
            // this single response.
            collectUtil.requestCollectPage(null, 0, -1, -1, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    JSONObject jsonObject = ((JSONObject) obj);
                    if (jsonObject == null) {
                        llCollectionInvalid.setVisibility(View.GONE);
                        return;
                    }
                    JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                    if (jsonObject1 == null) {
                        llCollectionInvalid.setVisibility(View.GONE);
                        return;
                    }
                    // The list is replaced, not appended to.
                    List<CollectBean> list = GsonUtil.gsonToList(jsonObject1.optJSONArray("list"), CollectBean.class);
                    // An empty result hides the section, which also lets the next call request the
                    // list again.
                    if (list.size() <= 0) {
                        llCollectionInvalid.setVisibility(View.GONE);
                    } else {
                        arrayList.clear();
                        arrayList.addAll(list);
                        if (recyclerAdapter != null) {
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void error(Object obj) {
                    super.error(obj);
                    llCollectionInvalid.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Uses the same row layout as the valid list, but the buy area is hidden and the price slot
     * shows "已结缘", so these rows offer only removal.
     */
    private void initRvCollectionInValid() {
        LayoutManagerTool.Builder builder = new LayoutManagerTool.Builder(getActivity(), rvCollectionInvalid);
        builder.canScroll(false).build().linearLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<CollectBean>(getActivity(), R.layout.item_collection, arrayList) {
            @Override
            public void convert(ViewHolder holder, CollectBean bean, int position) {
                // Visibility is set on every bind because RecyclerView reuses ViewHolders.
                holder.getView(R.id.ll_buy).setVisibility(View.GONE);
                holder.getView(R.id.view).setVisibility(View.GONE);
                holder.getView(R.id.tv_price).setVisibility(View.VISIBLE);
                ImageView imgCollection = holder.getView(R.id.img_collection);
                GlideUtil.loadImageAppUrl(getActivity(), bean.getGoodsImg(), (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_name, bean.getGoodsName());
                holder.setText(R.id.tv_price, "已结缘");
                TextView tvDate = holder.getView(R.id.tv_date);
                if (!TextUtils.isEmpty(bean.getCreateTime())) {
                    tvDate.setText("收藏于" + bean.getCreateTime().substring(0, 16));
                }

                imgCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelCollect(bean);
                    }
                });
            }
        };
        rvCollectionInvalid.setAdapter(recyclerAdapter);
    }

    /**
     * Handles the two tab headers, the clear-invalid button and the off-shelf link.
     */
    @OnClick({R.id.rl_collection, R.id.rl_resale, R.id.tv_clear_data, R.id.tv_off_shelf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_collection:
                // The layout is only redrawn when the tab really changes, and switching tabs
                // reloads no data.
                if (type != COLLECTION) {
                    type = COLLECTION;
                    initLayout();
                }
                break;
            case R.id.rl_resale:
                if (type != RESALE) {
                    type = RESALE;
                    initLayout();
                }
                break;
            case R.id.tv_clear_data:
                // No request is sent while the local invalid list is empty.
                if (arrayList.size() <= 0) {
                    showToast("没有失效商品");
                    return;
                }
                collectUtil.httpCollectDeleteInvalidGoods(new RequestCallBack() {
                    @Override
                    public void success(Object obj) {
                        // On success the list is cleared and its section hidden, so the next
                        // refreshCollectionInvalid asks for it again.
                        arrayList.clear();
                        if (recyclerAdapter != null) {
                            recyclerAdapter.notifyDataSetChanged();
                        }
                        llCollectionInvalid.setVisibility(View.GONE);
                        postEvent(MessageEvent.HOME_LIST);
                    }
                });
                break;
            case R.id.tv_off_shelf:
                OffShelfAct.actionStart(getActivity());
                break;
        }
    }

    /**
     * Text colours, underline views and content containers all follow type; the labels are reset
     * on every call.
     */
    private void initLayout() {
        ColorUtil.setTextColor(tvCollection, type == COLLECTION ? R.color.color50CC9F : R.color.color444444);
        viewCollection.setVisibility(type == COLLECTION ? View.VISIBLE : View.GONE);
        rftCollection.setVisibility(type == COLLECTION ? View.VISIBLE : View.GONE);
        ColorUtil.setTextColor(tvResale, type == RESALE ? R.color.color50CC9F : R.color.color444444);
        viewResale.setVisibility(type == RESALE ? View.VISIBLE : View.GONE);
        llResale.setVisibility(type == RESALE ? View.VISIBLE : View.GONE);
        tvCollection.setText("我收藏的");
        tvResale.setText("我转售的");
    }

    /**
     * Any other value, such as the initial -1, does nothing.
     */
    private void refreshData(int type) {
        if (type == COLLECTION) {
            refreshCollectionData();
        } else if (type == RESALE) {
            refreshResaleData();
        }
    }

    private void refreshResaleData() {
        // Stays null until initRvResale has run, so an earlier refresh is dropped.
        if (xpRefreshLoadUtil2 != null) {
            xpRefreshLoadUtil2.reloadListData();
        }
    }

    private void refreshCollectionData() {
        if (xpRefreshLoadUtil != null) {
            xpRefreshLoadUtil.reloadListData();
        }
    }

    private void initRvResale() {
        // No key is passed here, unlike the collection loader.
        xpRefreshLoadUtil2 = new XPRefreshLoadUtil<>(getActivity(), rftResale);
        LayoutManagerTool.Builder builder = new LayoutManagerTool.Builder(getActivity(), rvResale);
        builder.canScroll(true).build().linearLayoutMgr();
        // This adapter reuses item_collection, so every bind must set the resale texts, icon and
        // handlers that differ from the collection rows.
        resaleAdapter = new BaseRecyclerAdapter<ResaleBean>(getActivity(), R.layout.item_collection, resaleList) {
            @Override
            public void convert(ViewHolder holder, ResaleBean bean, int position) {
                GlideUtil.loadImageAppUrl(getActivity(), bean.getThumbnail(), (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_price, DoubleUtil.toFormatString(bean.getPrice()));
                TextView tvProfitPrice = holder.getView(R.id.tv_profit);
                // For example, a resalePrice of 12.5 and a price of 10.3 give 1250 − 1030 = 220
                // cents, shown as (利润￥2.2).
                tvProfitPrice.setVisibility(View.VISIBLE);
                // Both prices are rounded to whole cents before subtracting, as ResaleDialog does,
                // so no floating-point noise shows. A resale price below the price shows a negative
                // profit.
                tvProfitPrice.setText("(利润￥" + (Math.round(bean.getResalePrice() * 100) - Math.round(bean.getPrice() * 100)) / 100.0 + ")");
                holder.getView(R.id.ll_special_offer).setVisibility(View.GONE);
                ColorUtil.setTextColor((TextView) holder.getView(R.id.tv_name), R.color.color999999);
                // collection and imgCollection below are the same view: its icon is swapped here
                // and its click opens the action dialog.
                ImageView collection = holder.getView(R.id.img_collection);
                collection.setImageResource(R.drawable.com_a03);
                TextView tvLeft = holder.getView(R.id.tv_left);
                tvLeft.setText("推广");
                TextView tvRight = holder.getView(R.id.tv_right);
                tvRight.setText("联系客服");
                tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share URL is fetched on each click for the resale id, and mUrl and
                        // selectBean are set before the dialog opens so the share listener reads
                        // this row.
                        collectUtil.httpShareGetGoodsResaleShareUrl(bean.getGoodsResaleId() + "", new RequestCallBack() {
                            @Override
                            public void success(Object obj) {
                                mUrl = (String) obj;
                                selectBean = bean;
                                shareDialog.show();
                            }
                        });
                    }
                });
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonUtil.startConversation();
                    }
                });
                ImageView imgCollection = holder.getView(R.id.img_collection);
                imgCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One dialog is created on first use and then reused; its listener is
                        // replaced on every click, so see, modify and delete act on the row
                        // clicked last.
                        if (selectResaleDialog == null) {
                            selectResaleDialog = new SelectResaleDialog(getActivity());
                        }
                        selectResaleDialog.setSelectResaleListener(new SelectResaleDialog.SelecResaleListener() {
                            @Override
                            public void see() {
                                // Opens details with mode 1 and bean.getId(), while a click on the
                                // name uses mode 2 and the resale id.
                                ProductDetailsAct.actionStart(1, bean.getId(), getActivity());
                            }

                            @Override
                            public void modify() {
                                // Modify is keyed by the resale id, not by bean.getId().
                                ModifyAct.actionStart(getActivity(), bean.getGoodsResaleId());
                            }

                            @Override
                            public void delete() {
                                // The listener must be set before showMySpecificDialog is called;
                                // only the right button deletes, by bean.getId().
                                collectUtil.setDialogClickListener(new DialogClickListener() {
                                    @Override
                                    public void onClickLeft() {

                                    }

                                    @Override
                                    public void onClickRight() {
                                        collectUtil.httpGoodsDeleteResaleGoods(String.valueOf(bean.getId()), new RequestCallBack() {
                                            @Override
                                            public void success(Object obj) {
                                                // Removes the same instance the row was bound to.
                                                resaleList.remove(bean);
                                                if (resaleAdapter != null) {
                                                    resaleAdapter.notifyDataSetChanged();
                                                }
                                                postEvent(MessageEvent.HOME_LIST);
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
                    @Override
                    public void onClick(View v) {
                        ProductDetailsAct.actionStart(2, bean.getGoodsResaleId(), getActivity());
                    }
                });
            }
        };
        rvResale.setAdapter(resaleAdapter);
        // Wires the resale list like the collection one; each page request goes through
        // refreshResaleListData.
        xpRefreshLoadUtil2.startRefresh(resaleList, resaleAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                refreshResaleListData(currentPage, pageSize);
            }
        });
        resaleAdapter.notifyDataSetChanged();
    }

    /**
     * 下拉刷新
     *
     * @param currentPage 第几页
     * @param pageSize    每页数目
     */
    private void refreshResaleListData(int currentPage, int pageSize) {
        if (collectUtil != null) {
            // Here pageSize comes before currentPage, the reverse of the order used in
            // requestCollectPage.
            collectUtil.requestGoodsPagemyresalegoods(null, 1, pageSize, currentPage, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    JSONObject jsonObject = (JSONObject) obj;
                    // Unlike a collection page, this triggers no second list and sets no finish
                    // callback.
                    xpRefreshLoadUtil2.refreshListData(jsonObject.optJSONObject("data"), ResaleBean.class);
                    xpRefreshLoadUtil2.stopRefreshLoad();
                }

                @Override
                public void error(Object obj) {
                    super.error(obj);
                    xpRefreshLoadUtil2.stopRefreshLoad();
                }
            });
        }
    }

    private void buyGoods(CollectBean bean) {
        // A null bean opens nothing; otherwise a one-item order is built with quantity 1, skuId
        // taken from the goods id and skuCode from the goods name.
        if (bean != null) {
            List<CartGoodsBean> cartGoodsBeans = new ArrayList<>();
            CartGoodsBean cartGoodsBean = new CartGoodsBean();
            cartGoodsBean.setImage(bean.getGoodsImg());
            cartGoodsBean.setGoodsId(bean.getGoodsId());
            cartGoodsBean.setPrice(bean.getPrice());
            cartGoodsBean.setNum(1);
            cartGoodsBean.setName(bean.getGoodsName());
            cartGoodsBean.setSkuId(bean.getGoodsId());
            cartGoodsBean.setSkuCode(bean.getGoodsName());
            cartGoodsBeans.add(cartGoodsBean);
            BillAct.actionStart(getActivity(), 1, cartGoodsBeans, 1);
        }
    }


    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        if (event.getId() == MessageEvent.UN_READ_SIZE) {
            Object[] object = event.getMessage();
            int num = (int) object[0];
            UnReadUtil.setUnReadText(searchBarView.getUnReadNumView(), num);
        }
        if (event.getId() == MessageEvent.SHOPPING_LIST) {
            Object[] object = event.getMessage();
            // Only the latest type is kept: if a COLLECTION event and then a RESALE event arrive
            // while hidden, only one RESALE refresh runs on return.
            refreshType = (int) object[0];
            refresh = true;
            // While visible the refresh runs at once, and the pending flag is cleared so
            // onVisibleToUser does not repeat it.
            if (mIsVisible) {
                refresh = false;
                refreshData(refreshType);
            }
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        if (refresh) {
            refresh = false;
            refreshData(refreshType);
        }
    }
}
