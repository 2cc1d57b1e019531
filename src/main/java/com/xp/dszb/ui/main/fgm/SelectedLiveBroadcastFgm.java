/*
 * Drives the featured live broadcast page: a banner, a grid of up to four followed anchors, a row
 * and a pop-out tag panel of live columns, and a two-column grid of live rooms for the selected
 * column. When the refresh helper asks for page 1, the fragment reloads the followed anchors, the
 * banner and the column list. The column reply selects the first column, and only then is the
 * first page of rooms requested; later pages are requested directly for the current liveColumnId.
 * Column selection is shared state: filterIndex decides highlighting in both column views, and
 * liveColumnId gates every room request. Events toggle the filter panel and gray overlay, remove
 * followed anchors, update the unread badge and mark rooms offline.
 */
package com.xp.dszb.ui.main.fgm;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.base.UnReadUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.RoundedImageView;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;
import com.xp.dszb.bean.BannerBean;
import com.xp.dszb.bean.ColumnBean;
import com.xp.dszb.bean.FollowAnchorListBean;
import com.xp.dszb.bean.LiveRoomListBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.classify.act.ClassifyAct;
import com.xp.dszb.ui.homepage.act.ConcernedAct;
import com.xp.dszb.ui.homepage.act.LiveBroadcastAct;
import com.xp.dszb.ui.homepage.act.MsgAct;
import com.xp.dszb.ui.homepage.act.ProductDetailsAct;
import com.xp.dszb.ui.homepage.util.XpSearchUtil;
import com.xp.dszb.ui.main.util.XPHomePageUtil;
import com.xp.dszb.utils.BannerImageLoaderUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 精选直播
public class SelectedLiveBroadcastFgm extends MyTitleBarFragment {

    @BindView(R.id.iv_msg_click)
    ImageView ivMsgClick;
    @BindView(R.id.tv_unread_num_four)
    TextView tvUnreadNumFour;
    @BindView(R.id.iv_msg_search)
    ImageView ivMsgSearch;
    @BindView(R.id.tv_title_content)
    TextView tvTitleContent;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.live_broadcast_nsRv)
    NoScrollRecyclerView lbNsRv;
    /**
     * Backs the horizontal column row; its list, arrayList, ends up holding at most the first five
     * columns.
     */
    private BaseRecyclerAdapter<ColumnBean> recyclerAdapter;
    private List<ColumnBean> arrayList;
    /**
     * Position in filterList of the selected column, and also the position highlighted in both the
     * row and the tag panel; each non-empty column reply resets it to 0.
     */
    private int filterIndex = 2;

    /**
     * Beans from the latest banner reply, in the same order as the banner's images, so a click
     * position maps straight back to its bean; null until a reply arrives.
     */
    private List<BannerBean> BannerBeanList;

    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.ll_my_focus)
    LinearLayout llMyFocus;
    @BindView(R.id.rv_my_focus)
    NoScrollRecyclerView rvMyFocus;

    @BindView(R.id.refreshLayout_lb)
    SmartRefreshLayout refreshLayoutLb;
    @BindView(R.id.rv_live_broadcast)
    NoScrollRecyclerView rvLiveBroadcast;
    private BaseRecyclerAdapter<LiveRoomListBean> adapter;
    @BindView(R.id.filter)
    LinearLayout filter;
    @BindView(R.id.v_show_graybg)
    View vShowGraybg;
    @BindView(R.id.tfl_filter)
    TagFlowLayout tflFilter;
    @BindView(R.id.tv_collapse)
    TextView tvCollapse;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.tv_concerned)
    TextView tvConcerned;
    @BindView(R.id.tv_lice_broadcast)
    TextView tvLiceBroadcast;

    /**
     * Empty image list handed to the banner at start; the real images arrive later through
     * banner.update.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * All columns in server order. The row shows a prefix of this list, so any row position is
     * also a valid index here.
     */
    private List<ColumnBean> filterList = new ArrayList<>();
    private TagAdapter<ColumnBean> filterAdapter;
    private XpSearchUtil xpSearchUtil;
    private XPHomePageUtil homePageUtil;

    /**
     * Followed anchors from the latest page-1 load, at most four per request; REMOVE_FOLLOW_ANCHOR
     * trims it and ANCHOR_OFFLINED scans it.
     */
    private List<FollowAnchorListBean> myFocusList = new ArrayList<>();
    private BaseRecyclerAdapter<FollowAnchorListBean> myFocusAdapter;

    /**
     * Live rooms backing adapter; the refresh helper fills it, and refreshRvLiveBroadcast clears
     * it when the column changes.
     */
    private List<LiveRoomListBean> list = new ArrayList<>();
    private XPRefreshLoadUtil<LiveRoomListBean> xpRefreshLoadUtil;

    /**
     * Id of the selected column; -1 means none is known yet, and httpRoomSelectRoomPage then sends
     * nothing.
     */
    private long liveColumnId = -1;


    @Override
    protected int layoutResID() {
        return R.layout.fragment_selectd_live_broadcast;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil(View view) {
        // Both helpers must exist before initLiveBroadcast, because the refresh callback it
        // registers calls them.
        xpSearchUtil = new XpSearchUtil(getActivity());
        homePageUtil = new XPHomePageUtil(getActivity());
        initLiveBroadcast();
    }

    private void initLiveBroadcast() {
        // The row and tag adapters are built before the room list registers its refresh callback,
        // whose column reply notifies both of them.
        initNSRvFilterLB();
        initFilterTagFlow();
        initRvMyFocusLB();
        initRvLiveBroadcastLB();
        initBannerLB();
        initListener();
    }

    private void initListener() {
        // Any touch on the overlay posts a hide request; returning true consumes the touch, so it
        // never reaches the views beneath the overlay.
        vShowGraybg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                postEvent(MessageEvent.SHOUYE_GRAY_BG, 0);
                return true;
            }
        });
    }

    /**
     * No request starts here; loading runs through the refresh callback registered in
     * initRvLiveBroadcastLB.
     */
    @Override
    public void initNetLink() {

    }

    // 直播栏目列表
    public void requestGoodsLabelListcolumnbytype() {
        // A null or empty reply changes nothing. Otherwise the first column is selected, its first
        // room page is requested, up to five columns go into the row and all columns go into the
        // tag panel.
        xpSearchUtil.requestGoodsLabelListcolumnbytype(5, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                List<ColumnBean> columnBeans = (List<ColumnBean>) obj;
                if (columnBeans == null || columnBeans.size() < 0)
                    return;
                filterIndex = 0;
                // arrayList briefly holds every column so the size test below can tell whether any
                // arrived; it is cut down to five after the room request has started.
                arrayList.clear();
                arrayList.addAll(columnBeans);
                if (arrayList.size() > 0) {
                    liveColumnId = arrayList.get(0).getId();
                    refreshRvLiveBroadcast();

                    arrayList.clear();
                    // Example: with 8 columns the row shows columns 0 to 4, while the tag panel
                    // gets all 8.
                    if (columnBeans.size() > 5) {
                        for (int i = 0; i < 5; i++) {
                            arrayList.add(columnBeans.get(i));
                        }
                    } else {
                        arrayList.addAll(columnBeans);
                    }
                    recyclerAdapter.notifyDataSetChanged();

                    filterList.clear();
                    filterList.addAll(columnBeans);
                    filterAdapter.notifyDataChanged();
                }
            }
        });
    }

    /**
     * Clears the rooms and asks for page 1 with 10 rooms; the reply goes through
     * xpRefreshLoadUtil.refreshListData.
     */
    private void refreshRvLiveBroadcast() {
        list.clear();
        httpRoomSelectRoomPage(1, 10);
    }

    private void initNSRvFilterLB() {
        arrayList = new ArrayList<>();

        new LayoutManagerTool.Builder(getActivity(), lbNsRv)
                .canScroll(true)
                .orientation(LinearLayout.HORIZONTAL)
                .build()
                .linearLayoutMgr();

        recyclerAdapter = new BaseRecyclerAdapter<ColumnBean>(getActivity(), R.layout.item_filter, arrayList) {
            @Override
            public void convert(ViewHolder holder, ColumnBean columnBean, final int position) {
                TextView tvName = holder.getView(R.id.tv_name);
                tvName.setText(columnBean.getName());
                if (filterIndex == position) {
                    ColorUtil.setTextColor(tvName, R.color.white);
                    tvName.setBackgroundResource(R.drawable.fillet_all_50cc9f_50);
                } else {
                    ColorUtil.setTextColor(tvName, R.color.color666666);
                    tvName.setBackgroundResource(R.drawable.fillet_all_f5f5f5_50);
                }

                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position indexes arrayList, which is a prefix of filterList, so
                        // refreshFilter can read filterList at the same index.
                        refreshFilter(position);
                    }
                });
            }
        };
        lbNsRv.setAdapter(recyclerAdapter);
    }

    /**
     * Shared by the row and the tag panel: selects a column by position, reloads page 1 of its
     * rooms, and redraws both views so that only the new position is highlighted.
     */
    private void refreshFilter(int position) {
        filterIndex = position;
        liveColumnId = filterList.get(filterIndex).getId();
        refreshRvLiveBroadcast();

        if (recyclerAdapter != null)
            recyclerAdapter.notifyDataSetChanged();

        if (filterAdapter != null)
            filterAdapter.notifyDataChanged();
    }

    private void initBannerLB() {
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Ignores clicks before any bean list has arrived and clicks at a position past
                // its end.
                if (BannerBeanList == null || BannerBeanList.size() <= position)
                    return;

                BannerBean bannerBean = BannerBeanList.get(position);
                // State 2 opens the bean's link in a browser when the link is non-empty, state 1
                // opens product details for the bean's ids, and other states do nothing.
                if (bannerBean.getState() == 2) {
                    if (!StringUtil.isEmpty(bannerBean.getLink())) {
                        IntentUtil.intentToBrowser(getContext(), bannerBean.getLink());
                    }
                } else if (bannerBean.getState() == 1) {
                    ProductDetailsAct.actionStart(1, bannerBean.getIds(), getActivity());
                }
            }
        });
        banner.setImageLoader(new BannerImageLoaderUtil());
        banner.setImages(bannerList);
        banner.start();
    }

    private void initFilterTagFlow() {
        filterAdapter = new TagAdapter<ColumnBean>(filterList) {
            @Override
            public View getView(FlowLayout parent, int position, ColumnBean bean) {
                // A fresh view is inflated for each tag, with the same item layout and highlight
                // rule as the row, so both views mark the same column.
                View view = View.inflate(getActivity(), R.layout.item_filter, null);
                TextView tvName = view.findViewById(R.id.tv_name);
                tvName.setText(bean.getName());
                if (filterIndex == position) {
                    ColorUtil.setTextColor(tvName, R.color.white);
                    tvName.setBackgroundResource(R.drawable.fillet_all_50cc9f_50);
                } else {
                    ColorUtil.setTextColor(tvName, R.color.color666666);
                    tvName.setBackgroundResource(R.drawable.fillet_all_f5f5f5_50);
                }
                return view;
            }
        };
        tflFilter.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tag positions index filterList directly, since the panel shows that whole list.
                refreshFilter(position);
                return false;
            }
        });
        tflFilter.setAdapter(filterAdapter);
    }

    private void initRvMyFocusLB() {
        new LayoutManagerTool.Builder(getActivity(), rvMyFocus)
                .size(4)
                .paddingLeft(dip2Px(23))
                .paddingRight(dip2Px(23))
                .canScroll(false)
                .build()
                .gridLayoutMgr();

        myFocusAdapter = new BaseRecyclerAdapter<FollowAnchorListBean>(getActivity(), R.layout.item_my_focus_selectd, myFocusList) {
            @Override
            public void convert(ViewHolder holder, final FollowAnchorListBean followAnchorListBean, final int position) {
                RoundedImageView rvImage = holder.getView(R.id.rv_image);
                TextView tvSate = holder.getView(R.id.tv_sate);
                // State 2 shows the offline badge and state 0 the live badge; for any other state
                // neither background nor text is set here.
                if (followAnchorListBean.getState() == 2) {
                    tvSate.setBackgroundResource(R.drawable.home_a07);
                    tvSate.setText("离线中");
                } else if (followAnchorListBean.getState() == 0) {
                    tvSate.setBackgroundResource(R.drawable.home_a06);
                    tvSate.setText("直播中");
                }

                GlideUtil.loadImage(getContext(), followAnchorListBean.getImage(), rvImage);
                holder.setText(R.id.tv_title, followAnchorListBean.getName());

                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the room. If LiveBroadcastAct reports it offline through
                        // notOnline, the anchor is set to state 2 and rebound at the position
                        // captured when this item was bound.
                        LiveBroadcastAct.actionStart(getActivity(), followAnchorListBean.getId(), new LiveBroadcastAct.LiveBroadcastListener() {
                            @Override
                            public void notOnline() {
                                followAnchorListBean.setState(2);
                                notifyItemChanged(position);
                            }
                        });
                    }
                });
            }
        };
        rvMyFocus.setAdapter(myFocusAdapter);
    }

    // 直播间列表Rv
    private void initRvLiveBroadcastLB() {
        // The helper is bound to the refresh layout here, and is given list and adapter below
        // through startRefresh.
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayoutLb);

        new LayoutManagerTool.Builder(getActivity(), rvLiveBroadcast)
                .canScroll(false)
                .size(2)
                .build()
                .gridLayoutMgr();

        adapter = new BaseRecyclerAdapter<LiveRoomListBean>(getActivity(),
                R.layout.item_selectd_live_broadcast,
                list) {
            @Override
            public void convert(ViewHolder holder, final LiveRoomListBean liveRoomListBean, final int position) {
                TextView tvStatus = holder.getView(R.id.tv_status);
                RoundedImageView roundedImageView = holder.getView(R.id.rv_image);
                // Same badge rule as the followed anchors: 2 means offline, 0 means live.
                if (liveRoomListBean.getState() == 2) {
                    tvStatus.setBackgroundResource(R.drawable.home_a07);
                    tvStatus.setText("离线中");
                } else if (liveRoomListBean.getState() == 0) {
                    tvStatus.setBackgroundResource(R.drawable.home_a06);
                    tvStatus.setText("直播中");
                }

                GlideUtil.loadImage(getActivity(), liveRoomListBean.getImage(), roundedImageView);
                holder.setText(R.id.tv_title, liveRoomListBean.getName());

                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A room reported offline is set to state 2 in place and only its own item
                        // is redrawn.
                        LiveBroadcastAct.actionStart(getActivity(), liveRoomListBean.getId(), new LiveBroadcastAct.LiveBroadcastListener() {
                            @Override
                            public void notOnline() {
                                liveRoomListBean.setState(2);
                                notifyItemChanged(position);
                            }
                        });

                    }
                });
            }
        };
        rvLiveBroadcast.setAdapter(adapter);
        // The helper calls httpListRecord with the page it wants, and the room replies return to
        // it through refreshListData.
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {

            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                // stopRefreshLoad runs before any request below is sent, not after their replies
                // arrive.
                xpRefreshLoadUtil.stopRefreshLoad();
                // Page 1 requests no rooms itself. The column request at the end selects the first
                // column and then calls refreshRvLiveBroadcast, so each refresh returns to the
                // first column.
                if (currentPage == 1) {
                    //我的关注
                    homePageUtil.httpRoomSelectMyFollowRoom(1, 4, new RequestCallBack() {
                        @Override
                        public void success(Object obj) {
                            // Replaces the followed anchors with up to four entries, then shows or
                            // hides their section depending on whether any came back.
                            JSONObject data = (JSONObject) obj;
                            myFocusList.clear();
                            myFocusList.addAll(GsonUtil.gsonToList(data.optJSONArray("list"),
                                    FollowAnchorListBean.class));
                            myAttentionLayoutRefresh(myFocusList);
                            myFocusAdapter.notifyDataSetChanged();
                        }
                    });

                    // 首页banner
                    homePageUtil.requestBanner(new RequestCallBack() {
                        @Override
                        public void success(Object obj) {
                            JSONObject jsonObject = (JSONObject) obj;
                            List<BannerBean> beanList = GsonUtil.gsonToList(jsonObject.optJSONArray("data"), BannerBean.class);
                            // Only a non-null list replaces BannerBeanList; the image urls are
                            // collected in bean order, so banner positions match bean indices.
                            if (beanList != null) {
                                BannerBeanList = beanList;
                                List<String> bannerLists = new ArrayList<>();
                                for (BannerBean bannerBean : beanList) {
                                    bannerLists.add(bannerBean.getImage());
                                }
                                banner.update(bannerLists);
                            }
                        }
                    });
                    //FILTER的筛选
                    requestGoodsLabelListcolumnbytype();
                } else {
                    //直播间列表
                    httpRoomSelectRoomPage(currentPage, pageSize);
                }

            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the followed-anchor section only for a non-null, non-empty list; it runs after each
     * load and after each removal.
     */
    void myAttentionLayoutRefresh(List<FollowAnchorListBean> myFocusList) {
        if (myFocusList != null && myFocusList.size() > 0) {
            llMyFocus.setVisibility(View.VISIBLE);
        } else {
            llMyFocus.setVisibility(View.GONE);
        }
    }

    /**
     * 直播间列表分页
     */
    private void httpRoomSelectRoomPage(int currentPage, int pageSize) {
        // Skips the request while no column is selected, for example a load-more before the first
        // column reply.
        if (liveColumnId == -1)
            return;

        homePageUtil.httpRoomSelectRoomPage(getSessionId(), liveColumnId, 1, currentPage, pageSize, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                JSONObject data = (JSONObject) obj;
                // The helper parses the reply into LiveRoomListBean entries for the list it was
                // given in startRefresh.
                xpRefreshLoadUtil.refreshListData(data, LiveRoomListBean.class);
            }
        });
    }

    @OnClick({R.id.iv_msg_click, R.id.iv_filter, R.id.tv_collapse,
            R.id.tv_concerned, R.id.iv_msg_search})
    public void onViewClicked(View view) {
        // iv_filter posts 1 and tv_collapse posts 0 under SHOUYE_GRAY_BG, which onEventCallBack
        // turns into showing or hiding the filter panel and the overlay; the other ids open their
        // screens.
        switch (view.getId()) {
            case R.id.iv_filter:
                postEvent(MessageEvent.SHOUYE_GRAY_BG, 1);
                break;
            case R.id.tv_collapse:
                postEvent(MessageEvent.SHOUYE_GRAY_BG, 0);
                break;
            case R.id.tv_concerned:
                ConcernedAct.actionStart(getActivity());
                break;
            case R.id.iv_msg_click:
                MsgAct.actionStart(getActivity());
                break;
            case R.id.iv_msg_search:
                ClassifyAct.actionStart(getContext());
                break;
        }
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        // 筛选栏与灰色遮罩的显示隐藏
        if (event.getId() == MessageEvent.SHOUYE_GRAY_BG) {
            Object[] message = event.getMessage();
            // 1 shows both the filter panel and the overlay; any other value hides both.
            int style = (int) message[0];
            llFilter.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
            vShowGraybg.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
        }

        if (event.getId() == MessageEvent.REMOVE_FOLLOW_ANCHOR) {
            Object[] message = event.getMessage();
            int position = (int) message[0];
            // Only positions 0 to 3 are accepted, matching the at most four anchors a load brings,
            // and the position must also exist in the current list.
            if (position >= 0 && position <= 3 && position < myFocusList.size()) {
                myFocusList.remove(position);
                myFocusAdapter.notifyItemRemoved(position);
                // Rebinds the items after the removed one, because each bound item's click
                // listener captured its old position. For example, removing index 1 of 4 rebinds
                // the two items now at 1 and 2.
                myFocusAdapter.notifyItemRangeChanged(position, myFocusList.size() - position);
                // Hides the section once the last followed anchor is removed.
                myAttentionLayoutRefresh(myFocusList);
            }
        }

        if (event.getId() == MessageEvent.UN_READ_SIZE) {
            int size = (int) event.getMessage()[0];
            // Sets the unread badge from the count carried in the event.
            UnReadUtil.setUnReadText(tvUnreadNumFour, size);
        }

        if (event.getId() == MessageEvent.ANCHOR_OFFLINED) {
            String roomId = (String) event.getMessage()[0];
            // Marks the first followed anchor whose id equals roomId as offline and redraws only
            // that item.
            for (int i = 0; i < myFocusList.size(); i++) {
                FollowAnchorListBean followAnchorListBean = myFocusList.get(i);
                if (followAnchorListBean.getId().equals(roomId)) {
                    followAnchorListBean.setState(2);
                    myFocusAdapter.notifyItemChanged(i);
                    break;
                }
            }

            // Does the same for the first matching live room; return then ends the method, as this
            // is the last check.
            for (int i = 0; i < list.size(); i++) {
                LiveRoomListBean liveRoomListBean = list.get(i);
                if (liveRoomListBean.getId().equals(roomId)) {
                    liveRoomListBean.setState(2);
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }
}
