/*
 * Binds EditMobileAct.etMobile to the et_mobile view and clears it again in unbind.
 */
package com.xp.dszb.ui.mine.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xp.dszb.R;

public class EditMobileAct_ViewBinding implements Unbinder {
  private EditMobileAct target;

  @UiThread
  public EditMobileAct_ViewBinding(EditMobileAct target) {
    // With no root given, the search starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMobileAct_ViewBinding(EditMobileAct target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the view is missing or has another
    // type.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMobileAct target = this.target;
    // A second unbind fails because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
  }
}
