/*
 * Connects the fragment's annotated fields to views in its inflated layout and routes the two tab
 * clicks to onViewClicked. The constructor looks up each required view by id and assigns it to the
 * fragment's field. The two tab views also get debounced click listeners, and those views are kept
 * in fields. unbind clears every field and detaches both listeners, and it can run only once.
 */
package com.xp.dszb.ui.homepage.fgm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.dszb.R;
import com.xp.dszb.widget.SearchBarView;

public class SearchCommodityFgm_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind call be detected.
   */
  private SearchCommodityFgm target;

  /**
   * Kept only so unbind can remove the click listener it attached.
   */
  private View rlCollectionClick;
  private View rlResaleClick;

  @UiThread
  public SearchCommodityFgm_ViewBinding(final SearchCommodityFgm target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error message.
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBarView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    target.viewCollection = Utils.findRequiredView(source, R.id.view_collection, "field 'viewCollection'");
    View view;
    // A single lookup serves both the field and the click listener, so the cast and the listener
    // apply to the same view.
    view = Utils.findRequiredView(source, R.id.rl_collection, "field 'rlCollection' and method 'onViewClicked'");
    target.rlCollection = Utils.castView(view, R.id.rl_collection, "field 'rlCollection'", RelativeLayout.class);
    rlCollectionClick = view;
    // DebouncingOnClickListener drops repeat clicks that arrive too close together, so a quick
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvResale = Utils.findRequiredViewAsType(source, R.id.tv_resale, "field 'tvResale'", TextView.class);
    target.viewResale = Utils.findRequiredView(source, R.id.view_resale, "field 'viewResale'");
    view = Utils.findRequiredView(source, R.id.rl_resale, "field 'rlResale' and method 'onViewClicked'");
    target.rlResale = Utils.castView(view, R.id.rl_resale, "field 'rlResale'", RelativeLayout.class);
    rlResaleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvCollectionSearch = Utils.findRequiredViewAsType(source, R.id.rv_collection_search, "field 'rvCollectionSearch'", RecyclerView.class);
    target.rftCollection = Utils.findRequiredViewAsType(source, R.id.rft_collection, "field 'rftCollection'", SmartRefreshLayout.class);
    target.rvResaleSearch = Utils.findRequiredViewAsType(source, R.id.rv_resale_search, "field 'rvResaleSearch'", RecyclerView.class);
    target.rftResale = Utils.findRequiredViewAsType(source, R.id.rft_resale, "field 'rftResale'", SmartRefreshLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCommodityFgm target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBar = null;
    target.tvCollection = null;
    target.viewCollection = null;
    target.rlCollection = null;
    target.tvResale = null;
    target.viewResale = null;
    target.rlResale = null;
    target.rvCollectionSearch = null;
    target.rftCollection = null;
    target.rvResaleSearch = null;
    target.rftResale = null;
    target.llNoData = null;

    // Removing the listeners drops their references to the fragment, so the views no longer call
    // back into it.
    rlCollectionClick.setOnClickListener(null);
    rlCollectionClick = null;
    rlResaleClick.setOnClickListener(null);
    rlResaleClick = null;
  }
}
