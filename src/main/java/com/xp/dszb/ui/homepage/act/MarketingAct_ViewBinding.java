/*
 * Binds MarketingAct's tbLayout and vpHomePage to views found under the activity's decor view or
 * under a given root, and clears both fields on unbind. findRequiredViewAsType throws, naming the
 * quoted field, if a view is missing or has the wrong type.
 */
package com.xp.dszb.ui.homepage.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xp.dszb.R;

public class MarketingAct_ViewBinding implements Unbinder {
  private MarketingAct target;

  @UiThread
  public MarketingAct_ViewBinding(MarketingAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketingAct_ViewBinding(MarketingAct target, View source) {
    this.target = target;

    target.tbLayout = Utils.findRequiredViewAsType(source, R.id.tb_layout, "field 'tbLayout'", TabLayout.class);
    target.vpHomePage = Utils.findRequiredViewAsType(source, R.id.vp_home_page, "field 'vpHomePage'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketingAct target = this.target;
    // target is cleared below, so a second call to unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbLayout = null;
    target.vpHomePage = null;
  }
}
