/*
 * Shows a live room's chat overlay: a vertical list of fixed sample chat lines and a row of action
 * icons. initViewAndUtil fills the list, creates a GestureDetector with this fragment as listener,
 * and gives the root RelativeLayout a touch listener that consumes nothing. All icon clicks go
 * through one ButterKnife handler: finish closes the host activity, share and review each build a
 * dialog on first use and reuse it, and the other icons do nothing. The adapter picks each row's
 * colours and icon from its position, not from the bean's data.
 */
package com.xp.dszb.ui.homepage.fgm;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;
import com.xp.dszb.bean.LbConversationBean;
import com.xp.dszb.widget.dialog.ReviewDialog;
import com.xp.dszb.widget.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 直播间的聊天窗口页面
 */
public class LiveBroadcastFgm extends MyTitleBarFragment implements View.OnTouchListener, GestureDetector.OnGestureListener {

	@BindView(R.id.img_finish)
	ImageView imgFinish;
	@BindView(R.id.img_suggestions)
	ImageView imgSuggestions;
	@BindView(R.id.img_collection)
	ImageView imgCollection;
	@BindView(R.id.img_share)
	ImageView imgShare;
	@BindView(R.id.img_customer)
	ImageView imgCustomer;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.img_review)
	ImageView imgReview;
	@BindView(R.id.img_like)
	ImageView imgLike;
	@BindView(R.id.relativeLayout)
	RelativeLayout relativeLayout;

	//评价弹窗
	private ReviewDialog reviewDialog;
	private BaseRecyclerAdapter<LbConversationBean> recyclerAdapter;
	/**
	 * Created on the first share tap and kept for later taps.
	 */
	private ShareDialog shareDialog;

	/**
	 * The backing list for recyclerAdapter, filled with five fixed entries in initRecyclerView.
	 */
	private List<LbConversationBean> arrayList = new ArrayList<>();

	@Override
	public void initViewAndUtil(View view) {
		initRecyclerView();
		// Passes this fragment as the gesture listener. Its callbacks below all return false.
		detector = new GestureDetector(getActivity(), (GestureDetector.OnGestureListener) this);
		relativeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false leaves each event unconsumed, so child views and the layout's
				// normal handling still receive it.
				return false;
			}
		});
	}

	@Override
	public void initNetLink() {

	}

	@Override
	protected int layoutResID() {
		return R.layout.fragment_live_broadcast;
	}

	@Override
	protected void initTitle() {
		hideTitleBar();
	}

	private void initRecyclerView() {
		// Uses a linear layout manager with the builder's defaults.
		new LayoutManagerTool.Builder(getActivity(), recyclerView).build().linearLayoutMgr();

		recyclerAdapter = new BaseRecyclerAdapter<LbConversationBean>(getActivity(), R.layout.item_live_broadcast_conversation, arrayList) {
			@Override
			public void convert(ViewHolder holder, LbConversationBean bean, int position) {
				LinearLayout linearLayout = holder.getView(R.id.ll_bg);
				TextView tvName = holder.getView(R.id.tv_name);
				Spanned fromHtml;
				// Only position 4, the fifth row, draws its content in #FF701C, and every other
				// row draws it in white. The name is outside the font tag, so it keeps the text
				// view's own colour.
				if (position == 4) {
					fromHtml = Html.fromHtml(bean.getName() + "<font color='#FF701C'>" + bean.getContent() + "</font>");
				} else {
					fromHtml = Html.fromHtml(bean.getName() + "<font color='#ffffff'>" + bean.getContent() + "</font>");
				}

				//设置背景颜色 和 drawableRight
				if (position == 2) {
					linearLayout.setBackground(getResources().getDrawable(R.drawable.home_b08));
				} else {
					linearLayout.setBackground(getResources().getDrawable(R.drawable.home_b07));
				}

				tvName.setText(fromHtml);

				// Position 3 shows home_b09 to the right of the text with 8px padding. setBounds
				// is required because setCompoundDrawables uses the drawable's own bounds. The
				// else branch clears the icon so a holder recycled from row 3 does not carry it
				// into another row.
				if (position == 3) {
					Drawable drawable = ContextCompat.getDrawable(getActivity(),R.drawable.home_b09);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tvName.setCompoundDrawables(null, null, drawable, null);
					tvName.setCompoundDrawablePadding(8);
				} else {
					tvName.setCompoundDrawables(null, null, null, null);
					tvName.setCompoundDrawablePadding(0);
				}

				Log.e("xxx", "convert: ---"+ tvName.getLineCount() );

			}
		};
		recyclerView.setAdapter(recyclerAdapter);

		// These are fixed sample lines. Because styling depends on index, reordering them changes
		// which line gets which look.
		arrayList.add(new LbConversationBean("手镯856 进入房间",""));
		arrayList.add(new LbConversationBean("翡翠12345 进入房间",""));
		arrayList.add(new LbConversationBean("翡翠12345:","这个玉多少钱啊，能不能便宜点，真的很喜欢"));
		arrayList.add(new LbConversationBean("扳指452", " 点赞了直播间"));
		arrayList.add(new LbConversationBean("扳指452", "  正在付款"));

		// Needed because the items are added after setAdapter has already bound the empty list.
		recyclerAdapter.notifyDataSetChanged();
	}


	@OnClick({R.id.img_finish, R.id.img_suggestions, R.id.img_collection, R.id.img_share, R.id.img_customer, R.id.img_review, R.id.img_like})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.img_finish:
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
				break;
			case R.id.img_suggestions:
				break;
			case R.id.img_collection:
				break;
			case R.id.img_share:
				// The dialog is built once on the first tap and the same instance is shown after
				// that.
				if (shareDialog == null) {
					shareDialog = new ShareDialog(getActivity());
				}
				shareDialog.show();
				break;
			case R.id.img_customer:
				break;
			case R.id.img_review:
				// Built lazily in the same way as the share dialog.
				if (reviewDialog == null) {
					reviewDialog = new ReviewDialog(getActivity());
				}
				reviewDialog.show();
				break;
			case R.id.img_like:
				break;
		}
	}


	/**
	 * Created in initViewAndUtil.
	 */
	GestureDetector detector;

	/**
	 * This is the fragment's own touch callback. relativeLayout uses a separate anonymous listener
	 * instead.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float x = e2.getX() - e1.getX();
		float y = e2.getY() - e1.getY();
		return false;
	}
}
