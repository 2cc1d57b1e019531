/*
 * Hosts the search screen and picks its first fragment from the type passed to actionStart.
 * HOME_SEARCH opens the default search fragment, TREASURE_SEARCH opens commodity results for the
 * given content, and CLASSIFY_SEARCH opens detail results; any other type shows no fragment. When
 * a SEARCH_HOT_INFO event arrives, the term is written to the LitePal history table and the
 * content area switches from the default fragment to detail results.
 */
package com.xp.dszb.ui.homepage.act;

import android.content.Context;
import android.os.Bundle;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.bar.util.StatusBarUtil;
import com.xp.core.common.tools.utils.FgmSwitchUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.database.HistorySearchBean;
import com.xp.dszb.ui.homepage.fgm.SearchCommodityFgm;
import com.xp.dszb.ui.homepage.fgm.SearchDefaultFgm;
import com.xp.dszb.ui.homepage.fgm.SearchDetailFgm;

import org.litepal.LitePal;

/**
 * 搜索界面
 */

public class SearchAct extends MyTitleBarActivity {
    public static final int HOME_SEARCH = 1;//首页搜索
    public static final int TREASURE_SEARCH = 2;
    public static final int CLASSIFY_SEARCH = 3;//分类搜索

    private int type;
    private String content;
    private FgmSwitchUtil fgmSwitchUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing type reads as 0, which matches no case in setFragment.
        type = savedInstanceState.getInt("type");
        content = savedInstanceState.getString("content");
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil() {
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
        setFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied again on each resume, not only at creation.
        setStatusBarColor(R.color.touming);
    }

    @Override
    public void initNetLink() {

    }

    private void setFragment() {
        // fgmSwitchUtil is created only here, so onEventCallBack depends on initViewAndUtil having
        // run first.
        fgmSwitchUtil = new FgmSwitchUtil(this, R.id.fl_search_content);
        switch (type) {
            case HOME_SEARCH:
                fgmSwitchUtil.showFragment(SearchDefaultFgm.getInstance());//显示默认fragment
                break;
            case TREASURE_SEARCH:
                fgmSwitchUtil.showFragment(SearchCommodityFgm.getInstance(content));//显示具体内容fragment
                break;
            case CLASSIFY_SEARCH:
                fgmSwitchUtil.showFragment(SearchDetailFgm.getInstance(CLASSIFY_SEARCH, content));
                break;
        }
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        if (MessageEvent.SEARCH_HOT_INFO == event.getId()) {
            String search = (String) event.getMessage()[0];
            // Deleting rows with the same message before saving keeps one history row per term:
            // searching "shoes" twice leaves a single row, and that row is saved last.
            LitePal.deleteAll(HistorySearchBean.class, "message = ?", search);
            HistorySearchBean historySearchBean = new HistorySearchBean(search);
            historySearchBean.save();
            // Switches from the default fragment to detail results tagged HOME_SEARCH for the
            // chosen term.
            fgmSwitchUtil.switchContent(SearchDefaultFgm.getInstance(), SearchDetailFgm.getInstance(HOME_SEARCH, search));
        }
    }

    public static void actionStart(Context context, int type, String content) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("content", content);
        IntentUtil.intentToActivity(context, SearchAct.class, bundle);
    }

}
