/*
 * Binds TestAct's countClick field to its CountClickView and clears that reference on unbind, so
 * the activity no longer holds the view afterwards.
 */
package com.xp.dszb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xp.dszb.widget.CountClickView;

public class TestAct_ViewBinding implements Unbinder {
  private TestAct target;

  @UiThread
  public TestAct_ViewBinding(TestAct target) {
    // Uses the window's decor view as the root that is searched for the view id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestAct_ViewBinding(TestAct target, View source) {
    this.target = target;
    // Throws if no view has that id or the view found is not a CountClickView.
    target.countClick = Utils.findRequiredViewAsType(source, R.id.count_click, "field 'countClick'", CountClickView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestAct target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countClick = null;
  }
}
