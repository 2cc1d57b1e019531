/*
 * Connects HelpCenterAct's online-service view to onViewClicked through a debouncing click
 * listener, and undoes that on unbind. The one-argument constructor searches the activity's whole
 * decor view. unbind works only once: it clears the target and the listener so the view no longer
 * calls back into the activity.
 */
package com.xp.dszb.ui.mine.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.dszb.R;

public class HelpCenterAct_ViewBinding implements Unbinder {
    private HelpCenterAct target;

    private View tvOnlineServiceView;

    @UiThread
    public HelpCenterAct_ViewBinding(HelpCenterAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpCenterAct_ViewBinding(final HelpCenterAct target, View source) {
        this.target = target;

        View view;
        // The view is required: findRequiredView throws if the id is absent from source. The
        // quoted text names the handler for that error message.
        view = Utils.findRequiredView(source, R.id.tv_online_service, "method 'onViewClicked'");
        tvOnlineServiceView = view;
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
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        tvOnlineServiceView.setOnClickListener(null);
        tvOnlineServiceView = null;

    }
}
