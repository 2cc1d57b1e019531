/*
 * Butter Knife binding for OpenMemberAct: finds each view by id under the source view, casts it
 * into the activity's field, and routes clicks on the price and open-member views to onViewClicked
 * through debouncing listeners. unbind reverses all of this.
 */
package com.xp.dszb.ui.mine.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;

public class OpenMemberAct_ViewBinding implements Unbinder {
  private OpenMemberAct target;

  private View tvPriceView;
  private View tvOpenMemberView;

  @UiThread
  public OpenMemberAct_ViewBinding(OpenMemberAct target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenMemberAct_ViewBinding(final OpenMemberAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string is used in that error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'tvPrice' and method 'onViewClicked'");
    target.tvPrice = Utils.castView(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // Kept so unbind can remove this listener later.
    tvPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nsRvEquity = Utils.findRequiredViewAsType(source, R.id.nsRv_equity, "field 'nsRvEquity'", NoScrollRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_member, "field 'tvOpenMember' and method 'onViewClicked'");
    target.tvOpenMember = Utils.castView(view, R.id.tv_open_member, "field 'tvOpenMember'", TextView.class);
    tvOpenMemberView = view;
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
    OpenMemberAct target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references after unbinding.
    target.tvPrice = null;
    target.nsRvEquity = null;
    target.tvOpenMember = null;

    tvPriceView.setOnClickListener(null);
    tvPriceView = null;
    tvOpenMemberView.setOnClickListener(null);
    tvOpenMemberView = null;
  }
}
