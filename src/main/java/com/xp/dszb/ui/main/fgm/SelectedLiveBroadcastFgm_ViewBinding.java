/*
 * Binds a fragment's layout views to its fields by resource id and releases them again. The
 * constructor looks up every required view under the given root view and stores each in a field of
 * the fragment. Five of them also get a debounced click listener that forwards the clicked view to
 * the fragment's single onViewClicked handler. Those five views are also kept in this object so
 * that unbind, which may be called only once per instance, can null the fragment's fields and
 * detach the listeners.
 */
package com.xp.dszb.ui.main.fgm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.youth.banner.Banner;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SelectedLiveBroadcastFgm_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views; set to null by unbind, which is how a second unbind call
     * is detected.
     */
    private SelectedLiveBroadcastFgm target;

    /**
     * Views that carry click listeners are held here as well as in the fragment, because unbind
     * clears the fragment's fields before it detaches the listeners.
     */
    private View ivMsgSearchView;
    private View ivMsgClickView;
    private View ivFilterView;
    private View tvConcernedView;
    private View tvCollapseView;

    @UiThread
    public SelectedLiveBroadcastFgm_ViewBinding(final SelectedLiveBroadcastFgm target, View source) {
        this.target = target;

        target.tvUnreadNumFour = Utils.findRequiredViewAsType(source, R.id.tv_unread_num_four, "field 'tvUnreadNumFour'", TextView.class);
        target.lbNsRv = Utils.findRequiredViewAsType(source, R.id.live_broadcast_nsRv, "field 'lbNsRv'", NoScrollRecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.rvMyFocus = Utils.findRequiredViewAsType(source, R.id.rv_my_focus, "field 'rvMyFocus'", NoScrollRecyclerView.class);
        target.rvLiveBroadcast = Utils.findRequiredViewAsType(source, R.id.rv_live_broadcast, "field 'rvLiveBroadcast'", NoScrollRecyclerView.class);
        target.refreshLayoutLb = Utils.findRequiredViewAsType(source, R.id.refreshLayout_lb, "field 'refreshLayoutLb'", SmartRefreshLayout.class);
        target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        target.tvLiceBroadcast = Utils.findRequiredViewAsType(source, R.id.tv_lice_broadcast, "field 'tvLiceBroadcast'", TextView.class);
        // Reused for each clickable view in the same order: find it, cast it into the fragment's
        // field, remember it here, then attach the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_msg_search, "field 'ivMsgSearch' and method 'onViewClicked'");
        target.ivMsgSearch = Utils.castView(view, R.id.iv_msg_search, "field 'ivMsgSearch'", ImageView.class);
        ivMsgSearchView = view;
        // Every listener calls the same handler with the clicked view, so onViewClicked has to
        // tell the five views apart by their ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_msg_click, "field 'ivMsgClick' and method 'onViewClicked'");
        target.ivMsgClick = Utils.castView(view, R.id.iv_msg_click, "field 'ivMsgClick'", ImageView.class);
        ivMsgClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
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
        target.tvTitleContent = Utils.findRequiredViewAsType(source, R.id.tv_title_content, "field 'tvTitleContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_collapse, "field 'tvCollapse' and method 'onViewClicked'");
        target.tvCollapse = Utils.castView(view, R.id.tv_collapse, "field 'tvCollapse'", TextView.class);
        tvCollapseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tflFilter = Utils.findRequiredViewAsType(source, R.id.tfl_filter, "field 'tflFilter'", TagFlowLayout.class);
        // This field is a plain View, so it is stored without a typed lookup or cast.
        target.vShowGraybg = Utils.findRequiredView(source, R.id.v_show_graybg, "field 'vShowGraybg'");
        target.llMyFocus = Utils.findRequiredViewAsType(source, R.id.ll_my_focus, "field 'llMyFocus'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The fragment is read into a local first so its fields can still be cleared after the
        // member reference is set to null.
        SelectedLiveBroadcastFgm target = this.target;
        // A second unbind call fails here rather than touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUnreadNumFour = null;
        target.lbNsRv = null;
        target.banner = null;
        target.rvMyFocus = null;
        target.rvLiveBroadcast = null;
        target.refreshLayoutLb = null;
        target.llFilter = null;
        target.tvLiceBroadcast = null;
        target.ivMsgSearch = null;
        target.ivMsgClick = null;
        target.ivFilter = null;
        target.filter = null;
        target.tvConcerned = null;
        target.tvTitleContent = null;
        target.tvCollapse = null;
        target.tflFilter = null;
        target.vShowGraybg = null;
        target.llMyFocus = null;

        // Each listener captured the fragment, so removing the listeners keeps the views from
        // holding the fragment alive after unbind.
        ivMsgSearchView.setOnClickListener(null);
        ivMsgSearchView = null;
        ivMsgClickView.setOnClickListener(null);
        ivMsgClickView = null;
        ivFilterView.setOnClickListener(null);
        ivFilterView = null;
        tvConcernedView.setOnClickListener(null);
        tvConcernedView = null;
        tvCollapseView.setOnClickListener(null);
        tvCollapseView = null;
    }
}
