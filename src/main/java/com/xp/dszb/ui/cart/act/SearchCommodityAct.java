/*
 * Shows only a search bar, with the title bar hidden and the bar's right icon turned off; each
 * query the bar reports opens SearchAct with the argument 2 and the typed text, and this screen
 * stays open.
 */
package com.xp.dszb.ui.cart.act;

import android.content.Context;
import android.os.Bundle;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.ui.homepage.act.SearchAct;
import com.xp.dszb.widget.SearchBarView;

public class SearchCommodityAct extends MyTitleBarActivity {


    @BindView(R.id.search_bar)
    SearchBarView searchBar;

    @Override
    protected int layoutResID() {
        return R.layout.activity_search_commodity;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil() {
        searchBar.setRightImageViewVisibility(false);
        searchBar.setSearchCollBack(new SearchBarView.SearchCollBack() {
            @Override
            public void response(String input) {
                // Every response from the bar starts a new SearchAct, so repeated searches stack
                // separate screens.
                SearchAct.actionStart(getActivity(),2,input);
            }
        });
        }

    @Override
    public void initNetLink() {

    }

    public static void actionStart(Context context) {
        // No extras are needed, so an empty Bundle is passed.
        Bundle data = new Bundle();
        IntentUtil.intentToActivity(context, SearchCommodityAct.class, data);
    }
}
