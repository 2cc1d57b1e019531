/*
 * Attaches WithdrawSuccessAct's return-button handler and passes the clicked view into onClick;
 * unbind detaches it. The one-argument constructor searches the activity window's decor view. A
 * missing btn_return view makes findRequiredView fail at bind time. Clicks are debounced, so rapid
 * repeat taps reach onClick only once.
 */
package com.xp.dszb.ui.mine.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.dszb.R;

public class WithdrawSuccessAct_ViewBinding implements Unbinder {
  private WithdrawSuccessAct target;

  private View btnReturn;

  @UiThread
  public WithdrawSuccessAct_ViewBinding(WithdrawSuccessAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawSuccessAct_ViewBinding(WithdrawSuccessAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_return, "method 'onClick'");
    btnReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared on the first call, so calling unbind again throws instead of touching the
    // released button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnReturn.setOnClickListener(null);
    btnReturn = null;
  }
}
