/*
 * Looks up the after-sale screen's views under a given root view, stores them in the activity's
 * fields, and sends taps on four of them to the activity's single onViewClicked handler through
 * debouncing listeners. The constructor must run after the activity's layout is in place, because
 * every lookup is required and throws if the id is absent or the view has another type. unbind
 * undoes all of this: it clears each field it set, detaches the four listeners and drops its own
 * references. unbind may be called only once per binding.
 */
package com.xp.dszb.ui.mine.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;

public class AfterSaleInfoAct_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null so that a second unbind can be
   * detected.
   */
  private AfterSaleInfoAct target;

  /**
   * The four clickable views are held here only so that unbind can remove their listeners after
   * the activity's own fields have been cleared.
   */
  private View tvCloseApplyView;
  private View tvOnlineServiceView;
  private View ivScanView;
  private View tvSubmitLogisticsNoView;

  @UiThread
  public AfterSaleInfoAct_ViewBinding(AfterSaleInfoAct target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AfterSaleInfoAct_ViewBinding(final AfterSaleInfoAct target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that exception message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", NoScrollRecyclerView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llAutoRefund = Utils.findRequiredViewAsType(source, R.id.ll_auto_refund, "field 'llAutoRefund'", LinearLayout.class);
    target.tvRefuseReason = Utils.findRequiredViewAsType(source, R.id.tv_refuse_reason, "field 'tvRefuseReason'", TextView.class);
    target.llRefuseReason = Utils.findRequiredViewAsType(source, R.id.ll_refuse_reason, "field 'llRefuseReason'", LinearLayout.class);
    target.tvReturnCompany = Utils.findRequiredViewAsType(source, R.id.tv_return_company, "field 'tvReturnCompany'", TextView.class);
    target.tvReturnNo = Utils.findRequiredViewAsType(source, R.id.tv_return_no, "field 'tvReturnNo'", TextView.class);
    target.llReturnGood = Utils.findRequiredViewAsType(source, R.id.ll_return_good, "field 'llReturnGood'", LinearLayout.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tvFreight'", TextView.class);
    target.tvRefundType = Utils.findRequiredViewAsType(source, R.id.tv_refund_type, "field 'tvRefundType'", TextView.class);
    target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'tvRefundMoney'", TextView.class);
    target.editLogisticsNo = Utils.findRequiredViewAsType(source, R.id.edit_logistics_no, "field 'editLogisticsNo'", EditText.class);
    target.llLogisticsNo = Utils.findRequiredViewAsType(source, R.id.ll_logistics_no, "field 'llLogisticsNo'", LinearLayout.class);
    target.tvAfterSaleNo = Utils.findRequiredViewAsType(source, R.id.tv_after_sale_no, "field 'tvAfterSaleNo'", TextView.class);
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
    target.tvReviewTime = Utils.findRequiredViewAsType(source, R.id.tv_review_time, "field 'tvReviewTime'", TextView.class);
    // For clickable views the plain view is found first and then cast into the field, so the same
    // instance can also be kept for listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.tv_close_apply, "field 'tvCloseApply' and method 'onViewClicked'");
    target.tvCloseApply = Utils.castView(view, R.id.tv_close_apply, "field 'tvCloseApply'", TextView.class);
    tvCloseApplyView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread resets its shared
    // enabled flag, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share one handler, and the activity tells them apart by the
        // view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_online_service, "field 'tvOnlineService' and method 'onViewClicked'");
    target.tvOnlineService = Utils.castView(view, R.id.tv_online_service, "field 'tvOnlineService'", TextView.class);
    tvOnlineServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit_logistics_no, "field 'tvSubmitLogisticsNo' and method 'onViewClicked'");
    target.tvSubmitLogisticsNo = Utils.castView(view, R.id.tv_submit_logistics_no, "field 'tvSubmitLogisticsNo'", TextView.class);
    tvSubmitLogisticsNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerViewPhoto = Utils.findRequiredViewAsType(source, R.id.recyclerView_photo, "field 'recyclerViewPhoto'", NoScrollRecyclerView.class);
    target.tvServiceReason = Utils.findRequiredViewAsType(source, R.id.tv_service_reason, "field 'tvServiceReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and nulls the target first, so a repeated call fails at once with
    // IllegalStateException instead of running against cleared references.
    AfterSaleInfoAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its view references once unbinding is done.
    target.recyclerView = null;
    target.tvType = null;
    target.tvState = null;
    target.tvTime = null;
    target.llAutoRefund = null;
    target.tvRefuseReason = null;
    target.llRefuseReason = null;
    target.tvReturnCompany = null;
    target.tvReturnNo = null;
    target.llReturnGood = null;
    target.tvFreight = null;
    target.tvRefundType = null;
    target.tvRefundMoney = null;
    target.editLogisticsNo = null;
    target.llLogisticsNo = null;
    target.tvAfterSaleNo = null;
    target.tvApplyTime = null;
    target.tvReviewTime = null;
    target.tvCloseApply = null;
    target.tvOnlineService = null;
    target.ivScan = null;
    target.tvSubmitLogisticsNo = null;
    target.recyclerViewPhoto = null;
    target.tvServiceReason = null;

    // Each listener holds the target, so removing it breaks the link from view to activity; the
    // null check above keeps a second call from reaching these already-cleared members.
    tvCloseApplyView.setOnClickListener(null);
    tvCloseApplyView = null;
    tvOnlineServiceView.setOnClickListener(null);
    tvOnlineServiceView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    tvSubmitLogisticsNoView.setOnClickListener(null);
    tvSubmitLogisticsNoView = null;
  }
}
