/*
 * Membership page: sets a coloured title bar and status bar, then fills a three-column grid that
 * does not scroll with five FanRatingBean perks. Tapping the open-member text goes on to
 * OpenMemberPayAct. Nothing is requested from the network.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.FanRatingBean;

import java.util.ArrayList;
import java.util.List;

public class OpenMemberAct extends MyTitleBarActivity {
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.nsRv_equity)
    NoScrollRecyclerView nsRvEquity;
    @BindView(R.id.tv_open_member)
    TextView tvOpenMember;

    private BaseRecyclerAdapter<Object> recyclerAdapter;
    /**
     * Typed as Object although only FanRatingBean values are added; the adapter's convert reads
     * none of them.
     */
    private List<Object> arrayList = new ArrayList<>();

    @Override
    public void initViewAndUtil() {
        // Calls initTitle directly before building the grid, so the title colours are set here.
        initTitle();
        initRecyclerView();
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_open_member;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "开通会员");
        setTitleBarBackgroundColor(R.color.color52D0A2);
        setStatusBarColor(R.color.color52D0A2);
    }

    private void initRecyclerView() {
        // canScroll(false) together with the NoScrollRecyclerView lets the grid sit inside the
        // page's scrolling instead of scrolling by itself.
        new LayoutManagerTool.Builder(getActivity(), nsRvEquity)
                .canScroll(false)
                .size(3)
                .build().gridLayoutMgr();

        // convert is empty, so each cell shows only the static item_fan_rating layout and not its
        // bean's icon or text.
        recyclerAdapter = new BaseRecyclerAdapter<Object>(getActivity(), R.layout.item_fan_rating, arrayList) {
            @Override
            public void convert(ViewHolder holder, Object bean, int position) {

            }
        };
        nsRvEquity.setAdapter(recyclerAdapter);
        // The first perk has an empty third string, while the others name the level that unlocks
        // them.
        arrayList.add(new FanRatingBean(R.drawable.live_pop_level_tag01, "升级提醒", ""));
        arrayList.add(new FanRatingBean(R.drawable.live_pop_level_tag02, "粉丝称号", "宝迷开启"));
        arrayList.add(new FanRatingBean(R.drawable.live_pop_level_tag03, "保级奖励", "老铁开启"));
        arrayList.add(new FanRatingBean(R.drawable.live_pop_level_tag04, "进房标志", "至尊开启"));
        arrayList.add(new FanRatingBean(R.drawable.live_pop_level_tag05, "发言专属色", "大Boss开启"));
        recyclerAdapter.notifyDataSetChanged();
    }

    public static void actionStart(Context mContext) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(mContext, OpenMemberAct.class, bundle);
    }


    /**
     * tv_price is routed here too, but the switch has no case for it, so tapping the price does
     * nothing.
     */
    @OnClick({R.id.tv_price, R.id.tv_open_member})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_open_member:
                OpenMemberPayAct.actionStart(this);
                break;
        }
    }
}
