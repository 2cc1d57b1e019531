/*
 * Runs the default search screen: a search box, server-supplied hot-search tags, locally stored
 * history tags from LitePal, a horizontal banner list and a messages button. Typing and pressing
 * the keyboard's search action, or tapping either kind of tag, posts a
 * MessageEvent.SEARCH_HOT_INFO event carrying the query text. Both tag adapters wrap this class's
 * own lists, so data is refreshed by mutating those lists and calling notifyDataChanged.
 * initNetLink depends on searchUtil, which is created in initViewAndUtil, so initViewAndUtil must
 * run first. A single shared instance is handed out by getInstance and released in onDestroy.
 */
package com.xp.dszb.ui.homepage.fgm;

import android.content.Context;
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

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.core.common.widget.toast.MyToast;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;
import com.xp.dszb.bean.BannerBean;
import com.xp.dszb.bean.HotSearchBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.database.HistorySearchBean;
import com.xp.dszb.ui.homepage.act.MsgAct;
import com.xp.dszb.ui.homepage.util.XpSearchUtil;
import com.xp.dszb.ui.main.util.XPHomePageUtil;
import com.xp.dszb.utils.BannerImageLoaderUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 默认页面的
 */

public class SearchDefaultFgm extends MyTitleBarFragment {

    /**
     * Shared instance; volatile so the double-checked locking in getInstance publishes a fully
     * constructed fragment to other threads.
     */
    private static volatile SearchDefaultFgm mSearchDefaultFgm = null;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tfl_commodity_name)
    TagFlowLayout tflCommodityName;
    @BindView(R.id.tfl_historical_name)
    TagFlowLayout tflHistoricalName;
    @BindView(R.id.banner)
    NoScrollRecyclerView banner;

    private List<HotSearchBean> commodityNameList = new ArrayList<>();
    private TagAdapter<HotSearchBean> commodityNameAdapter;
    private List<HistorySearchBean> historicalNameList = new ArrayList<>();
    private TagAdapter<HistorySearchBean> historicalNameAdapter;
    private XpSearchUtil searchUtil;
    private XPHomePageUtil homePageUtil;

    private List<String> bannerList = new ArrayList<>();
    BaseRecyclerAdapter recyclerAdapter;
    InputMethodManager manager;
    private List<BannerBean> BannerBeanList;

    /**
     * Once created, every call returns this same fragment object until that fragment is destroyed.
     */
    public static SearchDefaultFgm getInstance() {
        // The first check skips locking once an instance exists. The second check, under the lock,
        // keeps two racing threads that both saw null from creating two fragments.
        if (mSearchDefaultFgm == null) {
            synchronized (SearchDefaultFgm.class) {
                if (mSearchDefaultFgm == null) {
                    mSearchDefaultFgm = new SearchDefaultFgm();
                }
            }
        }
        return mSearchDefaultFgm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (SearchDefaultFgm.class) {
            // Only clears the shared reference when the fragment being destroyed is the stored
            // one, so destroying some other instance leaves the current one in place.
            if (mSearchDefaultFgm == this) {
                mSearchDefaultFgm = null;
            }
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.fragment_search_default;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil(View view) {
        searchUtil = new XpSearchUtil(getActivity());
        homePageUtil = new XPHomePageUtil(getContext());
        // The banner request relies on homePageUtil created on the line above, so these steps
        // cannot be reordered.
        getBannerData();

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is handled. It is consumed (true) even when input is
                // empty, and any other action returns false for default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Length is checked without trimming, so whitespace-only text such as " "
                    // (length 1) is still posted as a search.
                    if (et.getText().toString().length() > 0) {
                        hideKeyboard(et);
                        postEvent(MessageEvent.SEARCH_HOT_INFO, et.getText().toString());
                    } else {
                        MyToast.showToast(getContext(), "请输入需要搜索的宝贝");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(View v) {
        // Uses the passed view's own context and window token, so the view must be attached to a
        // window for the keyboard to be hidden.
        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    @Override
    public void initNetLink() {

        initCommodityHotTagFlow();
        initHistoricalTagFlow();
    }


    private void initCommodityHotTagFlow() {

        // The adapter holds commodityNameList itself. Later updates must clear and refill this
        // same list, not replace it, or the tags will not change.
        commodityNameAdapter = new TagAdapter<HotSearchBean>(commodityNameList) {
            @Override
            public View getView(FlowLayout parent, int position, HotSearchBean bean) {
                View view = View.inflate(getActivity(), R.layout.item_commodity_name, null);
                TextView tvName = view.findViewById(R.id.tv_name);

                tvName.setText(bean.getName());

                return view;
            }
        };
        tflCommodityName.setAdapter(commodityNameAdapter);
        tflCommodityName.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes the same list the adapter renders, so the tapped tag and the
                // posted name match.
                postEvent(MessageEvent.SEARCH_HOT_INFO, commodityNameList.get(position).getName());
                return false;
            }
        });
        // Draws the still-empty tag list before the network response arrives.
        commodityNameAdapter.notifyDataChanged();
        searchUtil.requestGoodsHotSearch(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;

                commodityNameList.clear();
                // Expects a "data" array in the response. Clearing first means a repeated response
                // replaces the tags instead of appending duplicates; for example, 5 old and 4 new
                // tags leave 4.
                commodityNameList.addAll(GsonUtil.gsonToList(jsonObject.optJSONArray("data").toString(), HotSearchBean.class));
                commodityNameAdapter.notifyDataChanged();
            }
        });
    }


    private void getHistoryData() {

        //页面初始化的时候加载litepal的浏览历史记录
        List<HistorySearchBean> litePalBeans = LitePal.findAll(HistorySearchBean.class);
        // Reverses the rows from the order findAll returns them before display.
        Collections.reverse(litePalBeans);
        if (historicalNameList.size() > 0) {
            //由于比可能会重新获取数据，所以要清除集合
            historicalNameList.clear();
        }
        historicalNameList.addAll(litePalBeans);
        // The null guard covers calls made before initHistoricalTagFlow has created the adapter.
        // Without it, an early call would throw, while the list would still be filled.
        if (historicalNameAdapter != null)
            historicalNameAdapter.notifyDataChanged();

    }

    private void initHistoricalTagFlow() {

        // Same shared-list pattern as the hot tags: historicalNameList is rendered directly.
        historicalNameAdapter = new TagAdapter<HistorySearchBean>(historicalNameList) {
            @Override
            public View getView(FlowLayout parent, int position, HistorySearchBean bean) {
                View view = View.inflate(getActivity(), R.layout.item_commodity_name, null);
                TextView tvName = view.findViewById(R.id.tv_name);

                tvName.setText(bean.getMessage());

                return view;
            }
        };
        tflHistoricalName.setAdapter(historicalNameAdapter);
        tflHistoricalName.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // Re-posting a history entry's message runs that past query again.
                postEvent(MessageEvent.SEARCH_HOT_INFO, historicalNameList.get(position).getMessage());

                return false;
            }
        });
        historicalNameAdapter.notifyDataChanged();
        // Loads history only after the adapter exists, so getHistoryData's notify actually redraws
        // the tags.
        getHistoryData();

    }

    @OnClick(R.id.tv_empty)
    public void onViewClicked() {
        // Deletes the stored rows and also clears the in-memory list. Clearing only the list would
        // let the entries come back on the next getHistoryData, and deleting only the rows would
        // leave stale tags on screen.
        LitePal.deleteAll(HistorySearchBean.class);
        historicalNameList.clear();
        historicalNameAdapter.notifyDataChanged();
    }

    //获取轮播图数据
    void getBannerData() {
        homePageUtil.requestBanner(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                // This passes the JSONArray itself rather than its string. A null result skips the
                // banner setup entirely.
                List<BannerBean> beanList = GsonUtil.gsonToList(jsonObject.optJSONArray("data"), BannerBean.class);
                if (beanList != null) {
                    BannerBeanList = beanList;
                    List<String> bannerLists = new ArrayList<>();
                    // Keeps each banner's image URL in list order; for example, 3 beans give 3
                    // URLs in the same positions.
                    for (BannerBean bannerBean : beanList) {
                        bannerLists.add(bannerBean.getImage());
                    }

                    //初始化头部
                    initBanner(bannerLists);
                }
            }
        });
    }

    //推荐广告滚动
    void initBanner(List<String> bannerList) {
        // 0: horizontal orientation
        LayoutManagerTool layoutManagerTool = (new LayoutManagerTool.Builder(getActivity(), banner))
                .canScroll(true)
                .orientation(0)
                .build();
        layoutManagerTool.linearLayoutMgr();

        // A new adapter is built on every banner response. convert loads the URL at each bound
        // position into that row's ImageView.
        recyclerAdapter = new BaseRecyclerAdapter<String>(getActivity(), R.layout.item_banner, bannerList) {
            @Override
            public void convert(ViewHolder holder, String url, int pos) {
                ImageView iv = holder.getView(R.id.iv);

                BannerImageLoaderUtil imageLoaderUtil = new BannerImageLoaderUtil();
                // A fresh loader is created for each bound row rather than shared.
                imageLoaderUtil.displayImage(getContext(), url, iv);
            }
        };
        banner.setAdapter(recyclerAdapter);
    }

    @OnClick(R.id.rl_xiaoxi)
    public void onViewClicked(View view) {
        // Only rl_xiaoxi is bound to this handler, so the switch has a single case that opens the
        // message list.
        switch (view.getId()) {
            case R.id.rl_xiaoxi:
                //消息列表界面
                MsgAct.actionStart(getActivity());
                break;
        }
    }
}
