/*
 * Shows two tabs: the user's collected goods and the goods they put up for resale. Each tab is a
 * paged list that XPRefreshLoadUtil fills through a page callback into a list shared with its
 * adapter. The collected tab puts a paged list of valid goods above a one-shot list of invalid
 * goods. The invalid list is fetched once the valid total is small or loading reports finished.
 * Row buttons lead to product details, checkout, chat, sharing, modifying or deleting. Each
 * successful delete removes the bean from its in-memory list, redraws and posts HOME_LIST, and the
 * field type picks which tab initLayout shows.
 */
package com.xp.dszb.ui.mine.act;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.RequestCallBack;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.bar.util.StatusBarUtil;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.base.UnReadUtil;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.CartGoodsBean;
import com.xp.dszb.bean.CollectBean;
import com.xp.dszb.bean.ResaleBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.listener.DialogClickListener;
import com.xp.dszb.ui.cart.act.BillAct;
import com.xp.dszb.ui.cart.act.ModifyAct;
import com.xp.dszb.ui.cart.act.OffShelfAct;
import com.xp.dszb.ui.cart.act.SearchCommodityAct;
import com.xp.dszb.ui.homepage.act.MsgAct;
import com.xp.dszb.ui.homepage.act.ProductDetailsAct;
import com.xp.dszb.ui.mine.util.CollectUtil;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.SkinUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;
import com.xp.dszb.widget.dialog.SelectResaleDialog;
import com.xp.dszb.widget.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * ButterKnife binds every view from the ids in the annotations, so the layout activity_shopping
 * must contain each of them.
 */
public class ShoppingActivity extends MyTitleBarActivity {
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.view_collection)
    View viewCollection;
    @BindView(R.id.tv_resale)
    TextView tvResale;
    @BindView(R.id.view_resale)
    View viewResale;
    @BindView(R.id.ll_resale)
    LinearLayout llResale;
    @BindView(R.id.rft_resale)
    SmartRefreshLayout rftResale;
    @BindView(R.id.rv_collection_valid)
    NoScrollRecyclerView rvCollectionValid;
    @BindView(R.id.rft_collection)
    SmartRefreshLayout rftCollection;
    @BindView(R.id.ll_collection_invalid)
    LinearLayout llCollectionInvalid;
    @BindView(R.id.rv_collection_invalid)
    NoScrollRecyclerView rvCollectionInvalid;
    @BindView(R.id.rv_resale)
    RecyclerView rvResale;
    /**
     * Badge for the unread count, set only from UN_READ_SIZE events in onEventCallBack.
     */
    @BindView(R.id.tv_unread_num_four)
    TextView tvNum;
    /**
     * onViewClicked changes this value and initLayout reads it to choose the visible tab, its
     * colors and its underline.
     */
    private int type = 1;//1:收藏，2：转售
    private boolean refresh = false;
    private int refreshType = -1;
    /**
     * Sends every collect, resale, share-link and delete request on this screen; the paging
     * callbacks and row handlers all go through it.
     */
    private CollectUtil collectUtil;
    /**
     * Paging helper for the valid collected goods in rftCollection; xpRefreshLoadUtil2 below does
     * the same for the resale list in rftResale.
     */
    private XPRefreshLoadUtil<CollectBean> xpRefreshLoadUtil;
    private XPRefreshLoadUtil<ResaleBean> xpRefreshLoadUtil2;
    /**
     * Adapter for the invalid collected goods, drawn from arrayList; collectionAdapter draws the
     * valid ones from collectionList.
     */
    private BaseRecyclerAdapter<CollectBean> recyclerAdapter;
    private BaseRecyclerAdapter<CollectBean> collectionAdapter;
    private BaseRecyclerAdapter<ResaleBean> resaleAdapter;
    private boolean mIsVisible = false;
    private CommonUtil commonUtil;
    private ShareDialog shareDialog;
    /**
     * Set together with selectBean only when a share-link request succeeds, just before
     * shareDialog is shown, and read by the share listener.
     */
    private String mUrl;
    private SelectResaleDialog selectResaleDialog;
    private ResaleBean selectBean;
    /**
     * These lists are handed by reference to adapters and paging helpers. They are changed only in
     * place (remove, clear, addAll), never reassigned, so the adapters keep drawing the same
     * objects.
     */
    private List<CollectBean> collectionList = new ArrayList<>();
    private List<CollectBean> arrayList = new ArrayList<>();
    private List<ResaleBean> resaleList = new ArrayList<>();

    @Override
    protected int layoutResID() {
        return R.layout.activity_shopping;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil() {
        StatusBarUtil.setTranslucentForImageView(this,0, null);
        // Dialogs and helpers are created before the lists are set up, because the row handlers
        // and page callbacks built there use shareDialog, commonUtil and collectUtil.
        shareDialog = new ShareDialog(getActivity());
        commonUtil = new CommonUtil(getActivity());
        collectUtil = new CollectUtil(getActivity());
        initRvCollectionValid();
        initRvCollectionInValid();
        initRvResale();
        initListener();
    }

    @Override
    public void initNetLink() {

    }

    private void initListener() {
        // Relies on mUrl and selectBean from the last successful share-link request; style comes
        // from the dialog and is passed on unchanged with a fixed description and -1.
        shareDialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void confim(int style) {
                commonUtil.shareDialog(style, mUrl, selectBean.getName(),
                        "支持第三方鉴定担保交易，确保天然A货，到货7天无理由可退换。", -1, selectBean.getThumbnail());
            }
        });


    }
    private void initRvCollectionValid() {
        // Ties pull-to-refresh and load-more of rftCollection to collectionList; SHOPPING_FGM_KEY
        // is passed only to this helper, not to the resale one.
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), rftCollection, SHOPPING_FGM_KEY);
        // Both collected lists are built with scrolling turned off, unlike the resale list, which
        // uses canScroll(true).
        new LayoutManagerTool.Builder(getActivity(), rvCollectionValid).canScroll(false).build().linearLayoutMgr();
        collectionAdapter = new BaseRecyclerAdapter<CollectBean>(getActivity(), R.layout.item_collection, collectionList) {
            @Override
            public void convert(ViewHolder holder, CollectBean bean, int position) {
                // The img_collection icon opens the un-collect confirmation for this row's bean.
                ImageView imgCollection = holder.getView(R.id.img_collection);
                GlideUtil.loadImageAppUrl(getActivity(), bean.getGoodsImg(), (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_name, bean.getGoodsName());
                holder.setText(R.id.tv_price, DoubleUtil.toFormatString(bean.getPrice()));
                TextView tvDate = holder.getView(R.id.tv_date);
                // Shows "收藏于" (collected at) plus the first 16 characters of createTime; a null or
                // empty time skips setting the date text.
                if (!TextUtils.isEmpty(bean.getCreateTime())) {
                    tvDate.setText("收藏于" + bean.getCreateTime().substring(0, 16));
                }
                imgCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelCollect(bean);
                    }
                });
                // The left button opens a chat, the right one checks out this single good and the
                // name opens product details with 1 and the goods id, whereas resale rows pass 2
                // and the resale id.
                holder.setOnClickListener(R.id.tv_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonUtil.startConversation();
                    }
                });
                holder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyGoods(bean);
                    }
                });
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductDetailsAct.actionStart(1, bean.getGoodsId(), getActivity());
                    }
                });
            }
        };
        rvCollectionValid.setAdapter(collectionAdapter);
        // The helper supplies page number and size; each page request goes through
        // refreshCollectionListData to requestCollectPage.
        xpRefreshLoadUtil.startRefresh(collectionList, collectionAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                refreshCollectionListData(currentPage, pageSize);
            }
        });
        collectionAdapter.notifyDataSetChanged();

    }

    /**
     * Asks before un-collecting: only the right button ("确定") calls delCollect, after dismissing
     * the dialog, and the left button just dismisses.
     */
    private void showDelCollect(CollectBean bean) {
        new MySpecificDialog.Builder(getActivity())
                .strMessage("确定要取消收藏该商品？")
                .strLeft("取消")
                .strRight("确定")
                .myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
                    @Override
                    public void onLeftBtnFun(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnFun(Dialog dialog) {
                        dialog.dismiss();
                        delCollect(bean);
                    }
                }).buildDialog()
                .showDialog();
    }

    private void delCollect(CollectBean bean) {
        if (collectUtil != null) {
            // Only success is overridden, so a failed request leaves both local lists and the
            // screen unchanged.
            collectUtil.requestAddsOrDel(bean.getGoodsId(), new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    // Removes this exact bean from the bound list (valid or invalid) only after
                    // the server confirms, then redraws.
                    collectionList.remove(bean);
                    // Removing from both lists avoids tracking which section the row came from;
                    // remove on a list that lacks the bean just returns false, and both adapters
                    // are redrawn for the same reason.
                    arrayList.remove(bean);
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
     * Target of the valid list's page callback; forwards page number and size unchanged.
     */
    private void refreshCollectionListData(int currentPage, int pageSize) {
        requestCollectPage(currentPage, pageSize);
    }

    private void requestCollectPage(int currentPage, int pageSize) {
        if (collectUtil != null) {
            // Passes null and 1 ahead of the page number and size; the results feed the valid
            // list, while refreshCollectionInvalid passes 0 there for the invalid goods.
            collectUtil.requestCollectPage(null, 1, currentPage, pageSize, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    JSONObject result = (JSONObject) obj;
                    JSONObject data = result.optJSONObject("data");
                    // The server's total for the valid list, used only to decide when the invalid
                    // section is fetched.
                    int totalRow = data.optInt("totalRow");
                    xpRefreshLoadUtil.refreshListData(data, CollectBean.class);
                    // With a total of 10 or fewer rows, the invalid list is requested right after
                    // this page; for example, 7 shows it at once. With 25, the section is hidden
                    // here and waits for the load-finish callback below.
                    if (totalRow <= 10) {
                        refreshCollectionInvalid();
                    } else {
                        llCollectionInvalid.setVisibility(View.GONE);
                    }
                    // Registered again on every successful page; when the helper reports loading
                    // finished, refreshCollectionInvalid runs and either fetches the invalid list
                    // or shows the no-more-data toast.
                    xpRefreshLoadUtil.setRefreshLoadFinishCallBack(new XPRefreshLoadUtil.RefreshLoadFinishCallBack() {
                        @Override
                        public void loadFinish() {
                            refreshCollectionInvalid();
                        }
                    });
                    // Stops the refresh or load animation on success and on error alike, so the
                    // indicator does not stay after a failed page.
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

    /**
     * The visibility of llCollectionInvalid works as a flag that the invalid list was already
     * fetched. While it is visible, a call only shows "无更多数据" (no more data) and sends no request.
     */
    private void refreshCollectionInvalid() {
        if (llCollectionInvalid.getVisibility() == View.VISIBLE) {
            showToast("无更多数据");
        } else {
            // Set visible before the request, so a repeated call while it is pending takes the
            // toast branch. Every failure path (null result, null data, empty list, error) hides
            // it again, so the next call retries.
            llCollectionInvalid.setVisibility(View.VISIBLE);
            // Invalid goods arrive in one response with -1 for page and size, parsed here directly
            // rather than through a paging helper.
            collectUtil.requestCollectPage(null, 0, -1, -1, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    JSONObject result = (JSONObject) obj;
                    if (result == null) {
                        llCollectionInvalid.setVisibility(View.GONE);
                    } else {
                        JSONObject data = result.optJSONObject("data");
                        if (data == null) {
                            llCollectionInvalid.setVisibility(View.GONE);
                            return;
                        }
                        List<CollectBean> list = GsonUtil.gsonToList(data.optJSONArray("list"), CollectBean.class);
                        if (list.size() <= 0) {
                            llCollectionInvalid.setVisibility(View.GONE);
                        } else {
                            // Replaces the invalid list wholesale instead of appending, so a later
                            // fetch does not duplicate rows.
                            arrayList.clear();
                            arrayList.addAll(list);
                            if (recyclerAdapter != null) {
                                recyclerAdapter.notifyDataSetChanged();
                            }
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
     * The invalid rows reuse item_collection but hide the buy row (ll_buy) and the divider, and
     * show a fixed label in tv_price instead of a price. The collect icon, which opens the same
     * un-collect confirmation, is their only click target.
     */
    private void initRvCollectionInValid() {
        new LayoutManagerTool.Builder(getActivity(), rvCollectionInvalid).canScroll(false).build().linearLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<CollectBean>(getActivity(), R.layout.item_collection, arrayList) {
            @Override
            public void convert(ViewHolder holder, CollectBean bean, int position) {
                //失效商品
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
     * ButterKnife routes clicks from all the listed ids to this method.
     */
    @OnClick({R.id.et, R.id.ll_back, R.id.rl_collection, R.id.rl_xiaoxi, R.id.rl_resale, R.id.tv_clear_data, R.id.tv_off_shelf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et:
                // 搜索
                SearchCommodityAct.actionStart(getActivity());
                break;
            case R.id.rl_xiaoxi:
                // 跳到消息页
                MsgAct.actionStart(getActivity());
                break;
            case R.id.ll_back:
                // 返回上一个页面
                finish();
                break;
            case R.id.rl_collection:
                // 收藏的
                if (type != 1) {
                    type = 1;
                    initLayout();
                }
                break;
            case R.id.rl_resale:
                // 转售的
                if (type != 2) {
                    type = 2;
                    initLayout();
                }
                break;
            case R.id.tv_clear_data:
                // 清空数据
                if (arrayList.size() <= 0) {
                    showToast("没有失效商品");
                    return;
                }
                // On success the local invalid list is cleared and the section hidden. Hiding also
                // resets the visibility flag, so a later refreshCollectionInvalid fetches again.
                collectUtil.httpCollectDeleteInvalidGoods(new RequestCallBack() {
                    @Override
                    public void success(Object obj) {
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
                // 已下架
                OffShelfAct.actionStart(getActivity());
                break;
        }
    }

    /**
     * Restyles both tab headers from type. The selected label gets the skin's colorPrimary when
     * the skin defines it, otherwise color50CC9F, and the other gets color444444. For example,
     * with type 2, tvResale is colored, viewResale and llResale show, and viewCollection and
     * rftCollection are gone.
     */
    private void initLayout() {
        // 切换 颜色
        if(SkinUtil.getInstance(this).isColor("colorPrimary")){
            if (type == 1) {
                tvCollection.setTextColor(SkinUtil.getInstance(this).getColor("colorPrimary"));
            } else {
                tvCollection.setTextColor(getResources().getColor(R.color.color444444));
            }
        }else{
            ColorUtil.setTextColor(tvCollection, type == 1 ? R.color.color50CC9F : R.color.color444444);

        }

        // 切换 线
        viewCollection.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        rftCollection.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        if(SkinUtil.getInstance(this).isColor("colorPrimary")){
            if (type == 2) {
                tvResale.setTextColor(SkinUtil.getInstance(this).getColor("colorPrimary"));
            } else {
                tvResale.setTextColor(getResources().getColor(R.color.color444444));
            }
        }else{
            ColorUtil.setTextColor(tvResale, type == 2 ? R.color.color50CC9F : R.color.color444444);

        }
        viewResale.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        llResale.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        // Both labels are set on every call to "我收藏的" and "我转售的" (my collected, my resale).
        tvCollection.setText("我收藏的");
        tvResale.setText("我转售的");
    }

    private void refreshData(int type) {
        if (type == 1) {
            // 更新收藏返回
            refreshCollectionData();
        } else if (type == 2) {
            // 更新转售的商品数据列表
            refreshResaleData();
        }
    }

    private void refreshResaleData() {
        if(xpRefreshLoadUtil2 != null){
            xpRefreshLoadUtil2.reloadListData();
        }
    }

    private void refreshCollectionData() {
        if(xpRefreshLoadUtil != null){
            xpRefreshLoadUtil.reloadListData();
        }
    }


    private void initRvResale() {
        // Same paging pattern as the collected list, but built without a key and over rftResale,
        // whose list scrolls on its own.
        xpRefreshLoadUtil2 = new XPRefreshLoadUtil<>(getActivity(), rftResale);
        new LayoutManagerTool.Builder(getActivity(), rvResale).canScroll(true).build().linearLayoutMgr();
        resaleAdapter = new BaseRecyclerAdapter<ResaleBean>(getActivity(), R.layout.item_collection, resaleList) {
            @Override
            public void convert(ViewHolder holder, ResaleBean bean, int position) {
                // Resale rows reuse item_collection: the profit line is shown, the special-offer
                // block hidden and the name grayed. The collect icon is replaced by com_a03 and
                // opens the action dialog, the left button reads "推广" and shares, and the right
                // one reads "联系客服" and opens a chat.
                GlideUtil.loadImageAppUrl(getActivity(), bean.getThumbnail(), (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_price, DoubleUtil.toFormatString(bean.getPrice()));
                // A fractional case such as resale 99.99 and price 88.8 gives (9999 - 8880) /
                // 100.0 = 11.19. Dividing by 100.0 yields a double, so a whole difference prints
                // with one decimal, for example 20.0.
                TextView tvProfitPrice = holder.getView(R.id.tv_profit);
                tvProfitPrice.setVisibility(View.VISIBLE);
                // The profit is resale price minus base price, both rounded to whole cents first
                // as ResaleDialog does, without DoubleUtil formatting like the price line. For
                // example, a resale price of 120 and a price of 100 show the difference of 20.
                tvProfitPrice.setText("(利润￥" + (Math.round(bean.getResalePrice() * 100) - Math.round(bean.getPrice() * 100)) / 100.0 + ")");
                holder.getView(R.id.ll_special_offer).setVisibility(View.GONE);
                ColorUtil.setTextColor(holder.getView(R.id.tv_name), R.color.color999999);
                ImageView imgCollection = holder.getView(R.id.img_collection);
                imgCollection.setImageResource(R.drawable.com_a03);
                TextView tvLeft = holder.getView(R.id.tv_left);
                tvLeft.setText("推广");
                TextView tv_right = holder.getView(R.id.tv_right);
                tv_right.setText("联系客服");
                tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for a share link by the resale id as a string; only on success are
                        // mUrl and selectBean set and the share dialog shown, so a failure shows
                        // nothing.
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
                tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonUtil.startConversation();
                    }
                });
                imgCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is created once and reused, and its listener is replaced on
                        // every tap, so see, modify and delete act on the bean of the row last
                        // tapped.
                        if (selectResaleDialog == null) {
                            selectResaleDialog = new SelectResaleDialog(getActivity());
                        }
                        selectResaleDialog.setSelectResaleListener(new SelectResaleDialog.SelecResaleListener() {
                            @Override
                            public void see() {
                                // Viewing opens details with 1 and bean.getId(), while modify,
                                // share and the name tap use getGoodsResaleId.
                                ProductDetailsAct.actionStart(1, bean.getId(), getActivity());
                            }

                            @Override
                            public void modify() {
                                ModifyAct.actionStart(getActivity(), bean.getGoodsResaleId());
                            }

                            @Override
                            public void delete() {
                                // The listener must be set before showMySpecificDialog so the
                                // confirmation's right button deletes this bean; the left button
                                // adds no action here.
                                collectUtil.setDialogClickListener(new DialogClickListener() {
                                    @Override
                                    public void onClickLeft() {

                                    }

                                    @Override
                                    public void onClickRight() {
                                        // Deletes by bean.getId() as a string; only on success is
                                        // the bean removed from resaleList, redrawn and HOME_LIST
                                        // posted.
                                        collectUtil.httpGoodsDeleteResaleGoods(String.valueOf(bean.getId()), new RequestCallBack() {
                                            @Override
                                            public void success(Object obj) {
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
        // The helper supplies page number and size to refreshResaleListData, the same way as for
        // the collected list.
        xpRefreshLoadUtil2.startRefresh(resaleList, resaleAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                refreshResaleListData(currentPage, pageSize);
            }
        });
        resaleAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the collected path, there is no total check or extra section: the data goes straight
     * to the paging helper, and loading stops on success or error.
     */
    private void refreshResaleListData(int currentPage, int pageSize) {
        if (collectUtil != null) {
            collectUtil.requestGoodsPagemyresalegoods(null, 1, pageSize, currentPage, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    JSONObject result = (JSONObject) obj;
                    JSONObject data = result.optJSONObject("data");
                    xpRefreshLoadUtil2.refreshListData(data, ResaleBean.class);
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

    /**
     * Builds a one-item order with quantity 1, using the goods id as sku id and the goods name as
     * sku code; a null bean does nothing.
     */
    private void buyGoods(CollectBean bean) {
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

    public final static int COLLECTION = 1;
    public final static int RESALE = 2;
    /**
     * Key passed only to the collected list's paging helper.
     */
    public final static int SHOPPING_FGM_KEY = 100;

    /**
     * UN_READ_SIZE events carry the unread count as the first message element, cast to int for the
     * badge; the base class handles every event first.
     */
    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        if (event.getId() == MessageEvent.UN_READ_SIZE) {
            int size = (int) event.getMessage()[0];
            UnReadUtil.setUnReadText(tvNum, size);
        }

    }
}
