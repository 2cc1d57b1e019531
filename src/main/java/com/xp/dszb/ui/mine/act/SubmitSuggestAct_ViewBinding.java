/*
 * Binds SubmitSuggestAct's two EditText fields and the submit button's click handler from a view
 * root, and unbind reverses that. The one-argument constructor uses the activity window's decor
 * view as the root. The findRequired calls fail if an id is missing or has the wrong type. Clicks
 * go through a DebouncingOnClickListener, which drops rapid repeat clicks before they reach
 * onViewClicked.
 */
package com.xp.dszb.ui.mine.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.dszb.R;

public class SubmitSuggestAct_ViewBinding implements Unbinder {
  private SubmitSuggestAct target;

  private View btnSubmit;

  @UiThread
  public SubmitSuggestAct_ViewBinding(SubmitSuggestAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitSuggestAct_ViewBinding(SubmitSuggestAct target, View source) {
    this.target = target;

    target.editMessage = Utils.findRequiredViewAsType(source, R.id.editMessage, "field 'editMessage'", EditText.class);
    target.editContact = Utils.findRequiredViewAsType(source, R.id.edit_contact, "field 'editContact'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    btnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitSuggestAct target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editMessage = null;
    target.editContact = null;

    // Detaching the listener stops the button from keeping a reference to the activity after
    // unbinding.
    btnSubmit.setOnClickListener(null);
    btnSubmit = null;
  }
}
