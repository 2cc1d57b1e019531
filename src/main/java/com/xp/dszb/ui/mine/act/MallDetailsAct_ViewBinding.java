/*
 * Connects a MallDetailsAct to its inflated layout. The constructor looks up each required view by
 * id in a source view, casts it and stores it in a field of the activity. Six of those views also
 * get click listeners that all forward to the activity's onViewClicked, and this object keeps them
 * so unbind can detach their listeners later. Binding must happen after the layout is in place,
 * since every lookup is required. unbind reverses the work once, clearing the activity's fields
 * and the listeners, and refuses a second call.
 */
package com.xp.dszb.ui.mine.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;

public class MallDetailsAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private MallDetailsAct target;

  /**
   * Each of the six ...View fields holds the raw view that got a click listener, so unbind can
   * call setOnClickListener(null) on it without going through the activity's fields, which it has
   * already nulled by then.
   */
  private View ivReturnView;

  private View rlCommodityDetailsView;

  private View rlSpecListView;

  private View rlServiceGuaranteeView;

  private View llCustomerServiceView;

  private View btnExchangeNowView;

  /**
   * Uses the window's decor view as the search root, so every id must be somewhere in the
   * activity's current content; calling this before the layout is set makes the required lookups
   * fail.
   */
  @UiThread
  public MallDetailsAct_ViewBinding(MallDetailsAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed sequence; the local view variable is reused for each clickable view, which is
   * first found untyped, then cast into the activity's field, then stored here and given its
   * listener.
   */
  @UiThread
  public MallDetailsAct_ViewBinding(final MallDetailsAct target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw IllegalStateException, naming the field from the
    // description string, if the id is absent or the view has another type, so a layout change
    // that drops or retypes a view fails here at bind time.
    target.rvPlay = Utils.findRequiredViewAsType(source, R.id.rv_play, "field 'rvPlay'", RecyclerView.class);
    // The description names both the field and the method because this one view serves both; the
    // same pattern repeats for each of the six clickable views.
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onViewClicked'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    ivReturnView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled
    // on the main thread, so a rapid double tap calls onViewClicked once; every clickable view
    // forwards to the same method, which must tell them apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPlayIndex = Utils.findRequiredViewAsType(source, R.id.ll_play_index, "field 'llPlayIndex'", LinearLayout.class);
    target.tvCommodityDetails = Utils.findRequiredViewAsType(source, R.id.tv_commodity_details, "field 'tvCommodityDetails'", TextView.class);
    // Bound as a plain View with no cast, so any view type is accepted at this id; the same holds
    // for the other view_line ids.
    target.viewLineCommodityDetails = Utils.findRequiredView(source, R.id.view_line_commodity_details, "field 'viewLineCommodityDetails'");
    view = Utils.findRequiredView(source, R.id.rl_commodity_details, "field 'rlCommodityDetails' and method 'onViewClicked'");
    target.rlCommodityDetails = Utils.castView(view, R.id.rl_commodity_details, "field 'rlCommodityDetails'", RelativeLayout.class);
    rlCommodityDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSpecList = Utils.findRequiredViewAsType(source, R.id.tv_specList, "field 'tvSpecList'", TextView.class);
    target.viewLineSpecList = Utils.findRequiredView(source, R.id.view_line_specList, "field 'viewLineSpecList'");
    view = Utils.findRequiredView(source, R.id.rl_specList, "field 'rlSpecList' and method 'onViewClicked'");
    target.rlSpecList = Utils.castView(view, R.id.rl_specList, "field 'rlSpecList'", RelativeLayout.class);
    rlSpecListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvServiceGuarantee = Utils.findRequiredViewAsType(source, R.id.tv_service_guarantee, "field 'tvServiceGuarantee'", TextView.class);
    target.viewLineServiceGuarantee = Utils.findRequiredView(source, R.id.view_line_service_guarantee, "field 'viewLineServiceGuarantee'");
    view = Utils.findRequiredView(source, R.id.rl_service_guarantee, "field 'rlServiceGuarantee' and method 'onViewClicked'");
    target.rlServiceGuarantee = Utils.castView(view, R.id.rl_service_guarantee, "field 'rlServiceGuarantee'", RelativeLayout.class);
    rlServiceGuaranteeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.noRvImg = Utils.findRequiredViewAsType(source, R.id.noRv_img, "field 'noRvImg'", NoScrollRecyclerView.class);
    target.tvGuarantee = Utils.findRequiredViewAsType(source, R.id.tv_guarantee, "field 'tvGuarantee'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ll_customer_service, "field 'llCustomerService' and method 'onViewClicked'");
    target.llCustomerService = Utils.castView(view, R.id.ll_customer_service, "field 'llCustomerService'", LinearLayout.class);
    llCustomerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSeller = Utils.findRequiredViewAsType(source, R.id.ll_seller, "field 'llSeller'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_exchange_now, "field 'btnExchangeNow' and method 'onViewClicked'");
    target.btnExchangeNow = Utils.castView(view, R.id.btn_exchange_now, "field 'btnExchangeNow'", Button.class);
    btnExchangeNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'llBottomLayout'", LinearLayout.class);
    target.llCommodityDetails = Utils.findRequiredViewAsType(source, R.id.ll_commodity_details, "field 'llCommodityDetails'", LinearLayout.class);
    target.llServiceGuarantee = Utils.findRequiredViewAsType(source, R.id.ll_service_guarantee, "field 'llServiceGuarantee'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.tvExchangeNum = Utils.findRequiredViewAsType(source, R.id.tv_exchange_num, "field 'tvExchangeNum'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvSpecs = Utils.findRequiredViewAsType(source, R.id.tv_specs, "field 'tvSpecs'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallDetailsAct target = this.target;
    // Fails fast on a second unbind instead of silently clearing again; target is read into a
    // local first so the field can be nulled before the rest of the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree; any activity
    // code that touches these fields after unbind will meet null.
    target.rvPlay = null;
    target.ivReturn = null;
    target.llPlayIndex = null;
    target.tvCommodityDetails = null;
    target.viewLineCommodityDetails = null;
    target.rlCommodityDetails = null;
    target.tvSpecList = null;
    target.viewLineSpecList = null;
    target.rlSpecList = null;
    target.tvServiceGuarantee = null;
    target.viewLineServiceGuarantee = null;
    target.rlServiceGuarantee = null;
    target.noRvImg = null;
    target.tvGuarantee = null;
    target.webView = null;
    target.llCustomerService = null;
    target.llSeller = null;
    target.btnExchangeNow = null;
    target.llBottomLayout = null;
    target.llCommodityDetails = null;
    target.llServiceGuarantee = null;
    target.tvName = null;
    target.tvIntegral = null;
    target.tvExchangeNum = null;
    target.tvInfo = null;
    target.tvSpecs = null;

    // Listeners are removed through the stored views, not the activity's fields, because those
    // were nulled just above; this also drops each listener's captured reference to the activity.
    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
    rlCommodityDetailsView.setOnClickListener(null);
    rlCommodityDetailsView = null;
    rlSpecListView.setOnClickListener(null);
    rlSpecListView = null;
    rlServiceGuaranteeView.setOnClickListener(null);
    rlServiceGuaranteeView = null;
    llCustomerServiceView.setOnClickListener(null);
    llCustomerServiceView = null;
    btnExchangeNowView.setOnClickListener(null);
    btnExchangeNowView = null;
  }
}
