/*
 * Shows a two-column grid of goods found by a keyword or a label id given at creation, and lets
 * the user search again, switch between all goods and live-room goods, favourite or resell items,
 * and open details. getInstance packs the query into arguments and initData reads it back.
 * initViewAndUtil builds the adapter before initNetLink hands it to the refresh helper, which then
 * calls refreshListData with page numbers. Each new query (keyboard search, SEARCH_INFO event, tab
 * switch) changes shared fields such as keyword or isRoomGoods and then asks the helper to reload,
 * so every page request reads the current fields.
 */
package com.xp.dszb.ui.homepage.fgm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.RoundedImageView;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.core.common.widget.toast.MyToast;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;
import com.xp.dszb.bean.CommodityBean;
import com.xp.dszb.bean.LiveRoomListBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.database.HistorySearchBean;
import com.xp.dszb.ui.homepage.act.LiveBroadcastAct;
import com.xp.dszb.ui.homepage.act.MsgAct;
import com.xp.dszb.ui.homepage.act.ProductDetailsAct;
import com.xp.dszb.ui.homepage.util.XPCommodityDetailUtil;
import com.xp.dszb.ui.homepage.util.XpSearchUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;
import com.xp.dszb.widget.dialog.ResaleDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;

public class SearchDetailFgm extends MyTitleBarFragment {

    /**
     * Most recent instance built by getInstance. onDestroy clears it only while it still points at
     * this fragment, so destroying an older instance leaves a newer one in place.
     */
    private static volatile SearchDetailFgm mSearchDetailFgm = null;
    /**
     * All (-1) and LIVEBROADCAST (0) are the only values the tab handlers assign to isRoomGoods,
     * which is sent as the room-goods filter.
     */
    private static final int All = -1;
    private static final int LIVEBROADCAST = 0;
    /**
     * Starts at All, matching the unfiltered first load, so initLayout need not run before the
     * first request.
     */
    private int isRoomGoods = -1;


    /**
     * Replaced by the keyboard search and by the SEARCH_INFO event, and read by every page
     * request.
     */
    private String keyword;
    private String labelId;
    private ResaleDialog resaleDialog;
    private XPCommodityDetailUtil xpCommodityDetailUtil;
    private XPRefreshLoadUtil xpRefreshLoadUtils;
    /**
     * Passed as the price bounds in each goods request.
     */
    private String minPrice;
    private String maxPrice;

    private XpSearchUtil searchUtil;
    private BaseRecyclerAdapter<CommodityBean> commoditySearchAdapter;
    /**
     * The adapter and the refresh helper share this list. The helper fills it, and refreshListData
     * checks its size to choose between the grid and the empty view.
     */
    private List<CommodityBean> commoditySearchList = new ArrayList<>();
    /**
     * This field is separate from the "type" argument stored in the bundle. It and serviceType are
     * sent unchanged with each request.
     */
    private int type = -1;
    private int serviceType = -1;


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.et)
    EditText et;

    @BindView(R.id.rv_commodity_search)
    NoScrollRecyclerView rvCommoditySearch;

    @BindView(R.id.ll_all_selected)
    LinearLayout allSelected;
    @BindView(R.id.ll_all_normal)
    LinearLayout allNormal;
    @BindView(R.id.ll_live_selected)
    LinearLayout liveSelected;
    @BindView(R.id.ll_live_normal)
    LinearLayout liveNormal;


    /**
     * Type 1 stores content as keyword and type 3 stores it as labelId. Any other type stores
     * neither, so both stay null. For example, getInstance(3, "7") queries labelId "7" with a null
     * keyword.
     */
    public static SearchDetailFgm getInstance(int type, String content) {
        mSearchDetailFgm = new SearchDetailFgm();
        Bundle b = new Bundle();
        b.putInt("type", type);
        if (type == 1) {
            b.putString("keyword", content);
        } else if (type == 3) {
            b.putString("labelId", content);
        }

        mSearchDetailFgm.setArguments(b);
        return mSearchDetailFgm;
    }


    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Only the key written by getInstance is present. The other getString returns null and is
        // sent as null.
        keyword = bundle.getString("keyword");
        labelId = bundle.getString("labelId");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSearchDetailFgm == this) {
            mSearchDetailFgm = null;
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.fragment_search_detail;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil(View view) {
        searchUtil = new XpSearchUtil(getActivity());
        xpCommodityDetailUtil = new XPCommodityDetailUtil(getActivity());
        // The adapter must exist here, because initNetLink later passes it to the refresh helper.
        initCommoditySearchRecyclerView();


        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning true consumes it, and
                // any other action returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //收起键盘
                    hideKeyboard(et);
                    // Empty input keeps the previous keyword and only shows a toast.
                    if (et.getText().toString().length() > 0) {
                        keyword = et.getText().toString();
                        // Uses the helper created in initNetLink, so this runs only after network
                        // setup.
                        xpRefreshLoadUtils.reloadListData();
                        //搜索完毕后存数据
                        LitePal.deleteAll(HistorySearchBean.class, "message = ?", keyword);

                        HistorySearchBean chatLogMsg = new HistorySearchBean(keyword);
                        chatLogMsg.save();

                    } else {
                        MyToast.showToast(getContext(), "请输入需要搜索的宝贝");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit text's window token so the keyboard opened for this window is closed.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void initNetLink() {
        initCommoditySearchRefresh();

    }

    private void initCommoditySearchRecyclerView() {
        // Two columns, scrolling of the list itself turned off, and 12 dp padding on the left and
        // right.
        new LayoutManagerTool.Builder(getActivity(), rvCommoditySearch)
                .canScroll(false)
                .size(2)
                .paddingLeft(dip2Px(12))
                .paddingRight(dip2Px(12))
                .build()
                .gridLayoutMgr();


        // Each item uses one layout in two modes. An empty roomId means an ordinary product, and a
        // non-empty roomId means a live-room entry.
        commoditySearchAdapter = new BaseRecyclerAdapter<CommodityBean>(getActivity(), R.layout.item_mall, commoditySearchList) {
            @Override
            public void convert(ViewHolder holder, CommodityBean bean, int position) {
                TextView tvData = holder.getView(R.id.tv_date);
                String createTime = bean.getCreateTime();
                if (createTime != null) {
                    // Keeps the first seven characters, a YYYY-MM prefix, and shows it as YYYY.MM.
                    // The string must be at least seven characters long.
                    String sub = createTime.substring(0, 7);
                    tvData.setText(sub.replace("-", "."));
                }
                RoundedImageView thumbnailIv = holder.getView(R.id.rounded_thumbnail);
                ImageView imgCollection = holder.getView(R.id.img_collection);
                if (bean.isCollected()) {
                    imgCollection.setImageResource(R.drawable.home_f04);
                } else {
                    imgCollection.setImageResource(R.drawable.home_f02);
                }
                TextView tvCollectedNum = holder.getView(R.id.tv_collectedNum);
                if (!TextUtils.isEmpty(bean.getCollectedNum())) {
                    tvCollectedNum.setText(bean.getCollectedNum());
                } else {
                    tvCollectedNum.setText("");
                }
                TextView tvResaleNum = holder.getView(R.id.tv_resaleNum);
                tvResaleNum.setText(bean.getResaleNum() + "");
                TextView tvName = holder.getView(R.id.tv_name);
                if (!TextUtils.isEmpty(bean.getName())) {
                    tvName.setText(bean.getName());
                } else {
                    tvName.setText("");
                }
                TextView tvPrice = holder.getView(R.id.tv_price);
                tvPrice.setText(bean.getPrice() + "");
                ImageView ivPlay = holder.getView(R.id.img_play);
                TextView tvLB = holder.getView(R.id.img_live_broadcast);
                LinearLayout llCollectionAndResale = holder.getView(R.id.ll_collectionAndResale);
                LinearLayout llPriceAndDate = holder.getView(R.id.ll_priceAndDate);
                LinearLayout llLB = holder.getView(R.id.ll_live_broadcast);


                // Rows are recycled, so every mode-dependent view gets its visibility set on each
                // bind. With an empty roomId, the play icon, the favourite/resale row and the
                // price/date row show while both live views hide. A non-empty roomId reverses
                // this.
                ivPlay.setVisibility(TextUtils.isEmpty(bean.getRoomId()) ? View.VISIBLE : View.GONE);
                llCollectionAndResale.setVisibility(TextUtils.isEmpty(bean.getRoomId()) ? View.VISIBLE : View.GONE);
                llPriceAndDate.setVisibility(TextUtils.isEmpty(bean.getRoomId()) ? View.VISIBLE : View.GONE);
                tvLB.setVisibility(!TextUtils.isEmpty(bean.getRoomId()) ? View.VISIBLE : View.GONE);
                llLB.setVisibility(!TextUtils.isEmpty(bean.getRoomId()) ? View.VISIBLE : View.GONE);

                if (!TextUtils.isEmpty(bean.getRoomId())) {//直播间商品

                    // Live mode reads the room's image, name and description, so room must be
                    // present whenever roomId is set.
                    LiveRoomListBean room = bean.getRoom();
                    if (!TextUtils.isEmpty(room.getImage())) {
                        GlideUtil.loadImage(getActivity(), room.getImage(), thumbnailIv);
                    } else {
                        GlideUtil.loadImage(getActivity(), (String) null, thumbnailIv);
                    }

                    TextView tvGoodsName = holder.getView(R.id.tv_goodsName);
                    TextView tvLBName = holder.getView(R.id.tv_lbName);
                    if (!TextUtils.isEmpty(room.getName())) {
                        tvGoodsName.setText(room.getName());
                    } else {
                        tvGoodsName.setText("");
                    }

                    if (!TextUtils.isEmpty(room.getDesc())) {
                        tvLBName.setText(room.getDesc());
                    } else {
                        tvLBName.setText("");
                    }

                    // isBroad picks the badge background and its text: online or offline.
                    if (bean.isBroad()) {
                        tvLB.setBackgroundResource(R.drawable.home_a06);
                        tvLB.setText("直播中");
                    } else {
                        tvLB.setBackgroundResource(R.drawable.home_a07);
                        tvLB.setText("离线中");
                    }
                    // The go-to-live button and the whole card both open the live room with the
                    // same roomId and an empty offline callback.
                    holder.setOnClickListener(R.id.tv_go_to_lb, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveBroadcastAct.actionStart(getActivity(), bean.getRoomId(), new LiveBroadcastAct.LiveBroadcastListener() {
                                @Override
                                public void notOnline() {

                                }
                            });
                        }
                    });
                    holder.setOnClickListener(R.id.relativeLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveBroadcastAct.actionStart(getActivity(), bean.getRoomId(), new LiveBroadcastAct.LiveBroadcastListener() {
                                @Override
                                public void notOnline() {

                                }
                            });
                        }
                    });
                } else {//普通商品

                    if (!TextUtils.isEmpty(bean.getThumbnail())) {
                        GlideUtil.loadImage(getActivity(), bean.getThumbnail(), thumbnailIv);
                    } else {
                        GlideUtil.loadImage(getActivity(), (String) null, thumbnailIv);
                    }
                    // Favourite state changes only after the server reports success. The local
                    // count then moves by one without refetching the list.
                    imgCollection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same request is used for adding and removing. Which way the
                            // local state flips depends on isCollected at the moment of success.
                            xpCommodityDetailUtil.requestAddsOrDel(bean.getId(), new RequestCallBack() {
                                @Override
                                public void success(Object obj) {
                                    if (bean.isCollected()) {
                                        bean.setCollected(false);
                                        // An empty getCollectedNum counts as zero; otherwise it
                                        // must hold a numeric string or Long.valueOf throws. The
                                        // count moves by one either way, e.g. "12" becomes "11"
                                        // on removal and "13" on adding.
                                        bean.setCollectedNum((long) (parseCount(bean.getCollectedNum()) - 1) + "");
                                    } else {
                                        bean.setCollected(true);
                                        bean.setCollectedNum((long) (parseCount(bean.getCollectedNum()) + 1) + "");
                                    }
                                    // Redraws the whole grid so the icon and count reflect the
                                    // mutated bean.
                                    notifyDataSetChanged();
                                    //  刷新购物车和首页的列表
                                    postEventAll(1);
                                }
                            });
                        }
                    });
                    // Resale is refused when sellState is 0 or the item is already resold.
                    // Otherwise the shared dialog opens for this product.
                    holder.setOnClickListener(R.id.img_resale, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bean.getSellState() == 0) {
                                showToast("已结缘的商品不能转售");
                            } else {
                                if (bean.isResale()) {
                                    showToast("商品已经成功转售,请勿重复!");
                                } else {
                                    // The dialog is created once and reused. setData and
                                    // setDialogClickFinish run on every click, so the dialog
                                    // always refers to the bean that was tapped.
                                    if (resaleDialog == null) {
                                        resaleDialog = new ResaleDialog(getActivity());
                                    }
                                    resaleDialog.setData(bean.getPrice(), bean.getThumbnail(), bean.getName(), bean.getResalePrice(), bean.getDescribe(), bean.getId());
                                    resaleDialog.setDialogClickFinish(new ResaleDialog.DialogClickFinish() {
                                        @Override
                                        public void clickFinish() {
                                            // Requires a numeric resale count, with no
                                            // empty-to-zero fallback as in parseCount. For
                                            // example, a count of 4 becomes "5".
                                            bean.setResaleNum(((Long.valueOf(bean.getResaleNum()) + 1) + ""));
                                            notifyDataSetChanged();
                                            // Setting the flag after the redraw is enough because
                                            // this row never displays it. It only blocks a second
                                            // resale.
                                            bean.setResale(true);
                                            postEventAll(2);
                                        }
                                    });
                                    resaleDialog.show();
                                }
                            }
                        }
                    });

                    holder.setOnClickListener(R.id.relativeLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens product details with mode 1 and the product id.
                            ProductDetailsAct.actionStart(1, bean.getId(), getActivity());
                        }
                    });


                }

            }
        };
        rvCommoditySearch.setAdapter(commoditySearchAdapter);
    }

    private void initCommoditySearchRefresh() {
        // The helper is created here, after the adapter exists. Code that reloads before this
        // point either checks for null (refreshData) or assumes setup is done.
        xpRefreshLoadUtils = new XPRefreshLoadUtil(getActivity(), refreshLayout);
        // The helper owns paging. It calls back with the page number and size, and fills
        // commoditySearchList from the responses.
        xpRefreshLoadUtils.startRefresh(commoditySearchList, commoditySearchAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                refreshListData(currentPage, pageSize);
            }
        });
    }

    private void initSearchBar() {
    }

    /**
     * Null or empty counts as zero, and any other value must be numeric. For example, "" gives 0
     * and "12" gives 12.
     */
    private static long parseCount(String num) {
        return TextUtils.isEmpty(num) ? 0 : Long.valueOf(num);
    }


    private void refreshListData(int currentPage, int pageSize) {
        // Every filter field is read at call time. Note that pageSize comes before currentPage in
        // this call's argument order.
        searchUtil.requestGoodsList(keyword, type, isRoomGoods, minPrice, maxPrice, labelId, serviceType, pageSize, currentPage, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                // Only the response's "data" object goes to the helper, which parses it into
                // CommodityBean items in the shared list.
                xpRefreshLoadUtils.refreshListData(((JSONObject) obj).optJSONObject("data"), CommodityBean.class);
                xpRefreshLoadUtils.stopRefreshLoad();
                // The check runs after parsing. An empty result hides the refresh layout and shows
                // the no-data view, and a later non-empty result swaps them back.
                if (commoditySearchList != null && commoditySearchList.size() > 0) {
                    llNoData.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(Object obj) {
                super.error(obj);
                xpRefreshLoadUtils.stopRefreshLoad();
            }
        });
    }


    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        switch (event.getId()) {
            case MessageEvent.SEARCH_INFO:  //搜索商品
                // The first message element becomes the keyword. Unlike the keyboard search, it is
                // not written to search history.
                keyword = (String) event.getMessage()[0];
                xpRefreshLoadUtils.reloadListData();
                break;

        }
    }


    @OnClick({R.id.ll_all, R.id.ll_live, R.id.rl_xiaoxi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_all: //全部
                // Tapping the tab that is already active does nothing, which avoids a duplicate
                // reload.
                if (isRoomGoods != All) {
                    isRoomGoods = All;
                    initLayout();
                }
                break;
            case R.id.ll_live://直播
                if (isRoomGoods != LIVEBROADCAST) {
                    isRoomGoods = LIVEBROADCAST;
                    initLayout();
                }
                break;
            case R.id.rl_xiaoxi:
                MsgAct.actionStart(getActivity());
                break;
        }
    }

    /**
     * Shows the selected variant of the active tab and the normal variant of the other, then
     * reloads with the new filter.
     */
    public void initLayout() {
        if (isRoomGoods == All) {
            allSelected.setVisibility(View.VISIBLE);
            allNormal.setVisibility(View.GONE);
            liveSelected.setVisibility(View.GONE);
            liveNormal.setVisibility(View.VISIBLE);
        } else if (isRoomGoods == LIVEBROADCAST) {
            allSelected.setVisibility(View.GONE);
            allNormal.setVisibility(View.VISIBLE);
            liveSelected.setVisibility(View.VISIBLE);
            liveNormal.setVisibility(View.GONE);
        }
        refreshData();
    }

    /**
     * 刷新
     */
    private void refreshData() {
        // Tab taps can arrive before initNetLink has created the helper. In that case the reload
        // is skipped.
        if (xpRefreshLoadUtils != null) {
            xpRefreshLoadUtils.reloadListData();
        }

    }


    /**
     * Always notifies the home list. The shopping list also receives type, which is 1 after a
     * favourite change and 2 after a resale.
     */
    private void postEventAll(int type) {
        postEvent(MessageEvent.HOME_LIST);
        postEvent(MessageEvent.SHOPPING_LIST, type);
    }


}
