/*
 * Connects MyCouponsAct's annotated view fields to the views in its layout and sends clicks on the
 * two tab containers to onViewClicked. The one-argument constructor binds against the activity
 * window's decor view. Each lookup is required and fails with an exception naming the field when
 * its id is missing. The two container views are also kept here, so that unbind can detach their
 * listeners after clearing the activity's fields.
 */
package com.xp.dszb.ui.mine.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.dszb.R;

public class MyCouponsAct_ViewBinding implements Unbinder {
  private MyCouponsAct target;

  private View rlUsableView;
  private View rlExpiredView;

  @UiThread
  public MyCouponsAct_ViewBinding(MyCouponsAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCouponsAct_ViewBinding(final MyCouponsAct target, View source) {
    this.target = target;

    View view;
    target.tvUnused = Utils.findRequiredViewAsType(source, R.id.tv_unused, "field 'tvUnused'", TextView.class);
    target.viewLineUnused = Utils.findRequiredView(source, R.id.view_line_unused, "field 'viewLineUnused'");
    view = Utils.findRequiredView(source, R.id.rl_usable, "field 'rlUsable' and method 'onViewClicked'");
    target.rlUsable = Utils.castView(view, R.id.rl_usable, "field 'rlUsable'", RelativeLayout.class);
    rlUsableView = view;
    // DebouncingOnClickListener swallows a second click that arrives before the first has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvExpired = Utils.findRequiredViewAsType(source, R.id.tv_expired, "field 'tvExpired'", TextView.class);
    target.viewLineExpired = Utils.findRequiredView(source, R.id.view_line_expired, "field 'viewLineExpired'");
    view = Utils.findRequiredView(source, R.id.rl_expired, "field 'rlExpired' and method 'onViewClicked'");
    target.rlExpired = Utils.castView(view, R.id.rl_expired, "field 'rlExpired'", RelativeLayout.class);
    rlExpiredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvCoupons = Utils.findRequiredViewAsType(source, R.id.rv_coupons, "field 'rvCoupons'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponsAct target = this.target;
    // unbind may run only once; target is nulled next, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUnused = null;
    target.viewLineUnused = null;
    target.rlUsable = null;
    target.tvExpired = null;
    target.viewLineExpired = null;
    target.rlExpired = null;
    target.rvCoupons = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listener.
    rlUsableView.setOnClickListener(null);
    rlUsableView = null;
    rlExpiredView.setOnClickListener(null);
    rlExpiredView = null;
  }
}
