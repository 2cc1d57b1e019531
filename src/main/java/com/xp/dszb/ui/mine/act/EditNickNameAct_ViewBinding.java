/*
 * Connects EditNickNameAct.editNickName to the edit_nick_name view and releases it in unbind.
 */
package com.xp.dszb.ui.mine.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xp.dszb.R;

public class EditNickNameAct_ViewBinding implements Unbinder {
  private EditNickNameAct target;

  @UiThread
  public EditNickNameAct_ViewBinding(EditNickNameAct target) {
    // This constructor uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditNickNameAct_ViewBinding(EditNickNameAct target, View source) {
    this.target = target;

    // The lookup fails with an error naming field 'editNickName' if the view is absent or is not
    // an EditText.
    target.editNickName = Utils.findRequiredViewAsType(source, R.id.edit_nick_name, "field 'editNickName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNickNameAct target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editNickName = null;
  }
}
