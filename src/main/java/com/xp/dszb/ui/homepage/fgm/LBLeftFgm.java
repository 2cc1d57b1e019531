/*
 * A screen that only inflates fragment_live_broadcast_left and hides the inherited title bar. Its
 * view and network hooks do nothing.
 */
package com.xp.dszb.ui.homepage.fgm;

import android.view.View;

import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;

public class LBLeftFgm extends MyTitleBarFragment {

	@Override
	public void initViewAndUtil(View view) {

	}

	@Override
	public void initNetLink() {

	}

	@Override
	protected int layoutResID() {
		return R.layout.fragment_live_broadcast_left;
	}

	@Override
	protected void initTitle() {
		hideTitleBar();
	}
}
