/*
 * Binds AdvertisingAct's views with ButterKnife. The background image and the tv_over text view
 * are looked up in the source view and stored into the activity's fields, and tv_over gets a click
 * listener that calls onViewClicked. unbind reverses this and may run only once.
 */
package com.xp.dszb.ui.login.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.dszb.R;

public class AdvertisingAct_ViewBinding implements Unbinder {
  private AdvertisingAct target;

  private View tvOverView;

  @UiThread
  public AdvertisingAct_ViewBinding(AdvertisingAct target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertisingAct_ViewBinding(final AdvertisingAct target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imageView'", ImageView.class);
    // Throws an exception naming the field and method if tv_over is missing from the layout.
    View view = Utils.findRequiredView(source, R.id.tv_over, "field 'tvNum' and method 'onViewClicked'");
    target.tvNum = Utils.castView(view, R.id.tv_over, "field 'tvNum'", TextView.class);
    tvOverView = view;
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
    AdvertisingAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvNum = null;

    tvOverView.setOnClickListener(null);
    tvOverView = null;
  }
}
