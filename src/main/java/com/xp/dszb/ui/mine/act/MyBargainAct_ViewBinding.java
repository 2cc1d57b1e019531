/*
 * Binds the activity's rvMyBargain field to the view with id rv_my_bargain. It searches the
 * window's decor view or a root passed in. unbind nulls the field and the target, and a second
 * unbind throws IllegalStateException.
 */
package com.xp.dszb.ui.mine.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xp.dszb.R;

public class MyBargainAct_ViewBinding implements Unbinder {
  private MyBargainAct target;

  @UiThread
  public MyBargainAct_ViewBinding(MyBargainAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBargainAct_ViewBinding(MyBargainAct target, View source) {
    this.target = target;

    target.rvMyBargain = Utils.findRequiredViewAsType(source, R.id.rv_my_bargain, "field 'rvMyBargain'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBargainAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyBargain = null;
  }
}
