/*
 * Binds SearchCommodityAct's searchBar field to the view with id search_bar and clears it again on
 * unbind. The one-argument constructor uses the window's decor view as the root to search.
 */
package com.xp.dszb.ui.cart.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xp.dszb.R;
import com.xp.dszb.widget.SearchBarView;

public class SearchCommodityAct_ViewBinding implements Unbinder {
    private SearchCommodityAct target;

    @UiThread
    public SearchCommodityAct_ViewBinding(SearchCommodityAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchCommodityAct_ViewBinding(SearchCommodityAct target, View source) {
        this.target = target;

        // Fails with an error naming the field if no view with that id is found.
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchCommodityAct target = this.target;
        // The target is nulled before the field is cleared, so a second unbind call throws instead
        // of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchBar = null;
    }
}
