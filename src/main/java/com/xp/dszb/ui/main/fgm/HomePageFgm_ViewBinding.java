/*
 * Connects the views of an inflated home page layout to fields of a HomePageFgm and sends clicks
 * on eleven of those views to its single onViewClicked method. The constructor takes each view
 * from the source root by resource id and assigns it to the target, so the target's fields are
 * usable once it returns. Each click target is also stored in a field of this class, so unbind can
 * reach it later. unbind clears every target field and detaches every listener, and may be called
 * only once per instance.
 */
package com.xp.dszb.ui.main.fgm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.youth.banner.Banner;
import com.zhy.view.flowlayout.TagFlowLayout;

public class HomePageFgm_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled in. It is set to null by unbind, and that null is the
     * marker that the bindings have already been cleared.
     */
    private HomePageFgm target;

    /**
     * These fields keep the raw view behind each click listener, so unbind can detach the
     * listener. The last five (rlXunbaoView through ivCollapseView) have no matching field on the
     * target, so these are their only references here.
     */
    private View rlLiveBroadcastView;
    private View rlMallView;
    private View ivFilterView;
    private View tvConcernedView;
    private View llSwitchView;
    private View llReturnTopView;
    private View rlXunbaoView;
    private View rlXiaoxiView;
    private View ivFilter2View;
    private View rlJifenView;
    private View ivCollapseView;

    /**
     * Must run on the main thread because it reads and modifies views. Every lookup is required: a
     * missing id or a view of the wrong class makes the Utils call fail. The quoted description
     * names the field or method involved, for use when a lookup fails.
     */
    @UiThread
    public HomePageFgm_ViewBinding(final HomePageFgm target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up and casts in one step. It is used for every field that
        // has no click handler.
        target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rlTopBar'", RelativeLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_lb, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.tvUnreadNumFour = Utils.findRequiredViewAsType(source, R.id.tv_unread_num_four, "field 'tvUnreadNumFour'", TextView.class);
        target.rvMyFocus = Utils.findRequiredViewAsType(source, R.id.rv_my_focus, "field 'rvMyFocus'", NoScrollRecyclerView.class);
        target.lbNsRv = Utils.findRequiredViewAsType(source, R.id.live_broadcast_nsRv, "field 'lbNsRv'", NoScrollRecyclerView.class);
        target.rvLiveBroadcast = Utils.findRequiredViewAsType(source, R.id.rv_live_broadcast, "field 'rvLiveBroadcast'", NoScrollRecyclerView.class);
        target.tflFilter = Utils.findRequiredViewAsType(source, R.id.tfl_filter, "field 'tflFilter'", TagFlowLayout.class);
        target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        // For a view that is both a field and a click target, the view is found once and then
        // cast. The field and the listener therefore refer to the same instance, and the
        // description names both uses.
        View view = Utils.findRequiredView(source, R.id.rl_live_broadcast, "field 'rlLiveBroadcast' and method 'onViewClicked'");
        target.rlLiveBroadcast = Utils.castView(view, R.id.rl_live_broadcast, "field 'rlLiveBroadcast'", RelativeLayout.class);
        // Kept here and not read back from target.rlLiveBroadcast, so unbind can remove the
        // listener whatever the fragment has since done with its field.
        rlLiveBroadcastView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
        // one has been handled. A quick double tap therefore runs onViewClicked once rather than
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eleven listeners call the same method with the clicked view. onViewClicked
                // must tell them apart, for example by p0.getId().
                target.onViewClicked(p0);
            }
        });
        // The field and id spellings are used as they stand. They must match the names declared in
        // HomePageFgm and the layout, or the code will not compile.
        target.tvLiceBroadcast = Utils.findRequiredViewAsType(source, R.id.tv_lice_broadcast, "field 'tvLiceBroadcast'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_mall, "field 'rlMall' and method 'onViewClicked'");
        target.rlMall = Utils.castView(view, R.id.rl_mall, "field 'rlMall'", RelativeLayout.class);
        rlMallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMall = Utils.findRequiredViewAsType(source, R.id.tv_mall, "field 'tvMall'", TextView.class);
        target.rlZhiboNormal = Utils.findRequiredViewAsType(source, R.id.rl_zhibo_normal, "field 'rlZhiboNormal'", RelativeLayout.class);
        target.rlZhiboSelected = Utils.findRequiredViewAsType(source, R.id.rl_zhibo_selected, "field 'rlZhiboSelected'", RelativeLayout.class);
        target.bannerMall = Utils.findRequiredViewAsType(source, R.id.banner_mall, "field 'bannerMall'", Banner.class);
        target.rvMall = Utils.findRequiredViewAsType(source, R.id.rv_mall, "field 'rvMall'", NoScrollRecyclerView.class);
        target.refreshLayoutMall = Utils.findRequiredViewAsType(source, R.id.refreshLayout_mall, "field 'refreshLayoutMall'", SmartRefreshLayout.class);
        target.lbNsRv2 = Utils.findRequiredViewAsType(source, R.id.live_broadcast_nsRv2, "field 'lbNsRv2'", NoScrollRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_filter, "field 'ivFilter' and method 'onViewClicked'");
        target.ivFilter = Utils.castView(view, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
        ivFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.filter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filter'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_concerned, "field 'tvConcerned' and method 'onViewClicked'");
        target.tvConcerned = Utils.castView(view, R.id.tv_concerned, "field 'tvConcerned'", TextView.class);
        tvConcernedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCollapse = Utils.findRequiredViewAsType(source, R.id.tv_collapse, "field 'tvCollapse'", TextView.class);
        // No cast is applied here, so vShowGraybg receives the plain View returned by the lookup.
        target.vShowGraybg = Utils.findRequiredView(source, R.id.v_show_graybg, "field 'vShowGraybg'");
        view = Utils.findRequiredView(source, R.id.ll_switch, "field 'llSwitch' and method 'onViewClicked'");
        target.llSwitch = Utils.castView(view, R.id.ll_switch, "field 'llSwitch'", LinearLayout.class);
        llSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field tvSwitch is bound to the id tv_switch2. Field names and ids need not match, so
        // a rename on either side must be repeated here.
        target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch2, "field 'tvSwitch'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.ll_return_top, "field 'llReturnTop' and method 'onViewClicked'");
        target.llReturnTop = Utils.castView(view, R.id.ll_return_top, "field 'llReturnTop'", LinearLayout.class);
        llReturnTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llGuanZhu = Utils.findRequiredViewAsType(source, R.id.ll_guanzhu, "field 'llGuanZhu'", LinearLayout.class);
        target.rlShangchengNormal = Utils.findRequiredViewAsType(source, R.id.rl_shangcheng_normal, "field 'rlShangchengNormal'", RelativeLayout.class);
        target.rlShangchengSelected = Utils.findRequiredViewAsType(source, R.id.rl_shangcheng_selected, "field 'rlShangchengSelected'", RelativeLayout.class);
        target.llJiFen = Utils.findRequiredViewAsType(source, R.id.ll_JiFen, "field 'llJiFen'", LinearLayout.class);
        target.llShangPin = Utils.findRequiredViewAsType(source, R.id.ll_shangpin, "field 'llShangPin'", LinearLayout.class);
        target.llYouHuiJuan = Utils.findRequiredViewAsType(source, R.id.ll_youhuijuan, "field 'llYouHuiJuan'", LinearLayout.class);
        target.llShangPinNormal = Utils.findRequiredViewAsType(source, R.id.ll_shangpin_normal, "field 'llShangPinNormal'", LinearLayout.class);
        target.llShangPinSelected = Utils.findRequiredViewAsType(source, R.id.ll_shangpin_selected, "field 'llShangPinSelected'", LinearLayout.class);
        target.llYouHuiJuanNormal = Utils.findRequiredViewAsType(source, R.id.ll_youhuijuan_normal, "field 'llYouHuiJuanNormal'", LinearLayout.class);
        target.llYouHuiJuanSelected = Utils.findRequiredViewAsType(source, R.id.ll_youhuijuan_selected, "field 'llYouHuiJuanSelected'", LinearLayout.class);
        target.refreshLayoutJiFen = Utils.findRequiredViewAsType(source, R.id.refreshLayout_jifen, "field 'refreshLayoutJiFen'", SmartRefreshLayout.class);
        target.rvJiFen = Utils.findRequiredViewAsType(source, R.id.rv_jifen, "field 'rvJiFen'", NoScrollRecyclerView.class);
        target.rlJifenNormal = Utils.findRequiredViewAsType(source, R.id.rl_jifen_normal, "field 'rlJifenNormal'", RelativeLayout.class);
        target.rlJifenSelected = Utils.findRequiredViewAsType(source, R.id.rl_jifen_selected, "field 'rlJifenSelected'", RelativeLayout.class);
        // From this point the views only receive a listener and are not assigned to any target
        // field. The description therefore mentions only the method.
        view = Utils.findRequiredView(source, R.id.rl_xunbao, "method 'onViewClicked'");
        rlXunbaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_xiaoxi, "method 'onViewClicked'");
        rlXiaoxiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ivFilter2 is a second, separate view that also reaches onViewClicked. Its handler case
        // is distinct from the one for iv_filter only if onViewClicked checks the id.
        view = Utils.findRequiredView(source, R.id.iv_filter2, "method 'onViewClicked'");
        ivFilter2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_jifen, "method 'onViewClicked'");
        rlJifenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_collapse, "method 'onViewClicked'");
        ivCollapseView = view;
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
        // A local copy is taken because this.target is nulled before the fields are cleared.
        HomePageFgm target = this.target;
        // A second call to unbind finds the target already null and throws. Callers must therefore
        // unbind exactly once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so even a partly completed unbind marks the binding as
        // used.
        this.target = null;

        // Every field assigned in the constructor is nulled, so the target no longer holds any
        // view from this layout after unbind. Any new binding added to the constructor needs a
        // matching line here.
        target.rlTopBar = null;
        target.refreshLayout = null;
        target.banner = null;
        target.tvUnreadNumFour = null;
        target.rvMyFocus = null;
        target.lbNsRv = null;
        target.rvLiveBroadcast = null;
        target.tflFilter = null;
        target.llFilter = null;
        target.rlLiveBroadcast = null;
        target.tvLiceBroadcast = null;
        target.rlMall = null;
        target.tvMall = null;
        target.rlZhiboNormal = null;
        target.rlZhiboSelected = null;
        target.bannerMall = null;
        target.rvMall = null;
        target.refreshLayoutMall = null;
        target.lbNsRv2 = null;
        target.ivFilter = null;
        target.filter = null;
        target.tvConcerned = null;
        target.tvCollapse = null;
        target.vShowGraybg = null;
        target.llSwitch = null;
        target.tvSwitch = null;
        target.scrollView = null;
        target.llReturnTop = null;
        target.llGuanZhu = null;
        target.rlShangchengNormal = null;
        target.rlShangchengSelected = null;
        target.llJiFen = null;
        target.llShangPin = null;
        target.llYouHuiJuan = null;
        target.llShangPinNormal = null;
        target.llShangPinSelected = null;
        target.llYouHuiJuanNormal = null;
        target.llYouHuiJuanSelected = null;
        target.refreshLayoutJiFen = null;
        target.rvJiFen = null;
        target.rlJifenNormal = null;
        target.rlJifenSelected = null;

        // Each anonymous listener captures the final target parameter. Setting the listener to
        // null removes that link from the view back to the fragment, and nulling the field then
        // drops this object's own reference to the view.
        rlLiveBroadcastView.setOnClickListener(null);
        rlLiveBroadcastView = null;
        rlMallView.setOnClickListener(null);
        rlMallView = null;
        ivFilterView.setOnClickListener(null);
        ivFilterView = null;
        tvConcernedView.setOnClickListener(null);
        tvConcernedView = null;
        llSwitchView.setOnClickListener(null);
        llSwitchView = null;
        llReturnTopView.setOnClickListener(null);
        llReturnTopView = null;
        // These five views have no target field, so the fields of this class are the only way to
        // detach their listeners. Clearing them here completes the removal of all eleven click
        // listeners set in the constructor.
        rlXunbaoView.setOnClickListener(null);
        rlXunbaoView = null;
        rlXiaoxiView.setOnClickListener(null);
        rlXiaoxiView = null;
        ivFilter2View.setOnClickListener(null);
        ivFilter2View = null;
        rlJifenView.setOnClickListener(null);
        rlJifenView = null;
        ivCollapseView.setOnClickListener(null);
        ivCollapseView = null;
    }
}
