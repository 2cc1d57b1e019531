/*
 * Binds GiftDialog's rv_gift, tv_gift and ll_gift views by id and routes tv_reward clicks to
 * onViewClicked through a debouncing listener. unbind clears these fields and the listener.
 */
package com.xp.dszb.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.dszb.R;

public class GiftDialog_ViewBinding implements Unbinder {
    private GiftDialog target;

    /**
     * Holds the tv_reward view so unbind can remove its listener.
     */
    private View view2131297482;

    @UiThread
    public GiftDialog_ViewBinding(final GiftDialog target, View source) {
        this.target = target;

        View view;
        target.rvGift = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'rvGift'", RecyclerView.class);
        target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tvGift'", TextView.class);
        target.llGift = Utils.findRequiredViewAsType(source, R.id.ll_gift, "field 'llGift'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_reward, "method 'onViewClicked'");
        view2131297482 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap calls
        // onViewClicked once.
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
        GiftDialog target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGift = null;
        target.tvGift = null;
        target.llGift = null;

        view2131297482.setOnClickListener(null);
        view2131297482 = null;
    }
}
