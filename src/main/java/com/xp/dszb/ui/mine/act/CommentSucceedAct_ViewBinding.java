/*
 * Connects the submit button of CommentSucceedAct to its onViewClicked handler, and unbind undoes
 * that connection. The single-argument constructor searches the activity's decor view, while the
 * two-argument one takes any root view. In both cases findRequiredView fails if btn_submit is
 * absent.
 */
package com.xp.dszb.ui.mine.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.dszb.R;

public class CommentSucceedAct_ViewBinding implements Unbinder {
  private CommentSucceedAct target;

  private View btnSubmitView;

  @UiThread
  public CommentSucceedAct_ViewBinding(CommentSucceedAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentSucceedAct_ViewBinding(final CommentSucceedAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    btnSubmitView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentSucceedAct target = this.target;
    // unbind may run only once, because a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
