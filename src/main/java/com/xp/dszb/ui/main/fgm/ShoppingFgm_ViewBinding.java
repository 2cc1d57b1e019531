/*
 * Wires a ShoppingFgm to its inflated layout. The constructor looks up sixteen views by id and
 * stores them in the fragment's fields. It then attaches debounced click listeners to four more
 * views, and all four call the fragment's onViewClicked with the clicked view. unbind reverses
 * this: it nulls each fragment field and detaches the listeners, so neither the fragment nor this
 * binding keeps the layout's views afterwards. The constructor must run before the fragment reads
 * those fields, and unbind may run only once.
 */
package com.xp.dszb.ui.main.fgm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.widget.SearchBarView;

public class ShoppingFgm_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private ShoppingFgm target;

  /**
   * The four click views are kept here only so unbind can remove their listeners; the fragment has
   * no fields for them.
   */
  private View viewRlCollection;

  private View viewRlResale;

  private View viewTvOffShelf;

  private View viewTvClearData;

  @UiThread
  public ShoppingFgm_ViewBinding(final ShoppingFgm target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is absent from source,
    // or, for the typed variant, if the view is of another class. A layout change that drops or
    // retypes one of these views therefore fails here, at bind time.
    target.searchBarView = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBarView'", SearchBarView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvShowSearchMsg = Utils.findRequiredViewAsType(source, R.id.tv_show_search_msg, "field 'tvShowSearchMsg'", TextView.class);
    target.ivMsgClick = Utils.findRequiredViewAsType(source, R.id.iv_msg_click, "field 'ivMsgClick'", ImageView.class);
    target.tvUnreadNumFour = Utils.findRequiredViewAsType(source, R.id.tv_unread_num_four, "field 'tvUnreadNumFour'", TextView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    // Plain findRequiredView is used where the field is an untyped View, so no class check
    // happens.
    target.viewCollection = Utils.findRequiredView(source, R.id.view_collection, "field 'viewCollection'");
    target.tvResale = Utils.findRequiredViewAsType(source, R.id.tv_resale, "field 'tvResale'", TextView.class);
    target.viewResale = Utils.findRequiredView(source, R.id.view_resale, "field 'viewResale'");
    target.rvCollectionValid = Utils.findRequiredViewAsType(source, R.id.rv_collection_valid, "field 'rvCollectionValid'", NoScrollRecyclerView.class);
    target.rvCollectionInvalid = Utils.findRequiredViewAsType(source, R.id.rv_collection_invalid, "field 'rvCollectionInvalid'", NoScrollRecyclerView.class);
    target.rftCollection = Utils.findRequiredViewAsType(source, R.id.rft_collection, "field 'rftCollection'", SmartRefreshLayout.class);
    target.rvResale = Utils.findRequiredViewAsType(source, R.id.rv_resale, "field 'rvResale'", RecyclerView.class);
    target.rftResale = Utils.findRequiredViewAsType(source, R.id.rft_resale, "field 'rftResale'", SmartRefreshLayout.class);
    target.llResale = Utils.findRequiredViewAsType(source, R.id.ll_resale, "field 'llResale'", LinearLayout.class);
    target.llCollectionInvalid = Utils.findRequiredViewAsType(source, R.id.ll_collection_invalid, "field 'llCollectionInvalid'", LinearLayout.class);
    // One local variable is reused for each click target. The description text names the handler
    // method, so a missing view reports which binding failed.
    view = Utils.findRequiredView(source, R.id.rl_collection, "method 'onViewClicked'");
    viewRlCollection = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a fast double tap reaches
    // onViewClicked once. The clicked view is passed through unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_resale, "method 'onViewClicked'");
    viewRlResale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_off_shelf, "method 'onViewClicked'");
    viewTvOffShelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_data, "method 'onViewClicked'");
    viewTvClearData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing the field first means a second unbind hits the null check
    // and throws instead of running the teardown again.
    ShoppingFgm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBarView = null;
    target.etSearch = null;
    target.tvShowSearchMsg = null;
    target.ivMsgClick = null;
    target.tvUnreadNumFour = null;
    target.tvCollection = null;
    target.viewCollection = null;
    target.tvResale = null;
    target.viewResale = null;
    target.rvCollectionValid = null;
    target.rvCollectionInvalid = null;
    target.rftCollection = null;
    target.rvResale = null;
    target.rftResale = null;
    target.llResale = null;
    target.llCollectionInvalid = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners, which capture target.
    viewRlCollection.setOnClickListener(null);
    viewRlCollection = null;
    viewRlResale.setOnClickListener(null);
    viewRlResale = null;
    viewTvOffShelf.setOnClickListener(null);
    viewTvOffShelf = null;
    viewTvClearData.setOnClickListener(null);
    viewTvClearData = null;
  }
}
