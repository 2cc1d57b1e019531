/*
 * Connects CangJingGeFgm to its layout. It fills the rv and refreshLayout fields from the source
 * view and sends clicks on ll_xunbao and rl_xiaoxi to OnViewClicked through debouncing listeners.
 * unbind reverses this.
 */
package com.xp.dszb.ui.main.fgm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;

public class CangJingGeFgm_ViewBinding implements Unbinder {
  private CangJingGeFgm target;

  private View view2131296860;

  private View view2131297084;

  @UiThread
  public CangJingGeFgm_ViewBinding(final CangJingGeFgm target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, if the layout lacks
    // the id or the view has another type.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", NoScrollRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_lb, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_xunbao, "method 'OnViewClicked'");
    view2131296860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_xiaoxi, "method 'OnViewClicked'");
    view2131297084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CangJingGeFgm target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.refreshLayout = null;

    // The listeners are removed so the views stop referencing the fragment after unbinding.
    view2131296860.setOnClickListener(null);
    view2131296860 = null;
    view2131297084.setOnClickListener(null);
    view2131297084 = null;
  }
}
