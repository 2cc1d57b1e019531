/*
 * Connects GuidePagesAct's pager, two text buttons and index container to the activity's fields.
 * Clicks on tv_jump_over and tv_experience both go to onViewClicked, which receives the clicked
 * view to tell them apart. The two clickable views are kept so unbind can remove their listeners
 * after clearing the activity fields.
 */
package com.xp.dszb.ui.login.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.dszb.R;

public class GuidePagesAct_ViewBinding implements Unbinder {
  private GuidePagesAct target;

  private View tvJumpOverView;

  private View tvExperienceView;

  @UiThread
  public GuidePagesAct_ViewBinding(GuidePagesAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuidePagesAct_ViewBinding(final GuidePagesAct target, View source) {
    this.target = target;

    target.adViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'adViewPager'", ViewPager.class);
    View view = Utils.findRequiredView(source, R.id.tv_jump_over, "field 'tvJumpOver' and method 'onViewClicked'");
    target.tvJumpOver = Utils.castView(view, R.id.tv_jump_over, "field 'tvJumpOver'", TextView.class);
    tvJumpOverView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view variable is reused for the second button; the first was already saved in
    // tvJumpOverView.
    view = Utils.findRequiredView(source, R.id.tv_experience, "field 'tvExperience' and method 'onViewClicked'");
    target.tvExperience = Utils.castView(view, R.id.tv_experience, "field 'tvExperience'", TextView.class);
    tvExperienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llGuideIndex = Utils.findRequiredViewAsType(source, R.id.ll_guide_index, "field 'llGuideIndex'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidePagesAct target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adViewPager = null;
    target.tvJumpOver = null;
    target.tvExperience = null;
    target.llGuideIndex = null;

    tvJumpOverView.setOnClickListener(null);
    tvJumpOverView = null;
    tvExperienceView.setOnClickListener(null);
    tvExperienceView = null;
  }
}
