/*
 * Connects the three @BindView fields of MyLogisticsAct to their views and later clears them. The
 * one-argument constructor searches the activity's decor view. Each lookup fails if the id is
 * missing or has the wrong type, and the error names the field. unbind nulls the fields and throws
 * if called a second time, because it clears target first.
 */
package com.xp.dszb.ui.mine.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xp.dszb.R;

public class MyLogisticsAct_ViewBinding implements Unbinder {
  private MyLogisticsAct target;

  @UiThread
  public MyLogisticsAct_ViewBinding(MyLogisticsAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLogisticsAct_ViewBinding(MyLogisticsAct target, View source) {
    this.target = target;

    target.tvLogisticsName = Utils.findRequiredViewAsType(source, R.id.tv_logistics_name, "field 'tvLogisticsName'", TextView.class);
    target.tvLogisticsNumber = Utils.findRequiredViewAsType(source, R.id.tv_logistics_number, "field 'tvLogisticsNumber'", TextView.class);
    target.rvLogistics = Utils.findRequiredViewAsType(source, R.id.rv_logistics, "field 'rvLogistics'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLogisticsAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogisticsName = null;
    target.tvLogisticsNumber = null;
    target.rvLogistics = null;
  }
}
