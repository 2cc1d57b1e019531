/*
 * Shows a paged, pull-to-refresh list of followed live rooms, with each row showing the host's
 * avatar, cover image, nickname, room title, viewer count and a status badge. initViewAndUtil
 * creates the two helpers and then calls initRecyclerView, which ties the adapter to arrayList and
 * hands both to XPRefreshLoadUtil. Each page request goes through homePageUtil, and the returned
 * JSON object is passed back to xpRefreshLoadUtil.refreshListData. Tapping the followed button
 * opens a cancel dialog; when that succeeds, the code posts a REMOVE_FOLLOW_ANCHOR event and
 * removes the row. Tapping a row opens LiveBroadcastAct and marks the row offline if that screen
 * reports the host is not online.
 */
package com.xp.dszb.ui.homepage.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.core.common.widget.imageview.RoundedImageView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.FollowAnchorListBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.homepage.util.HomepageUtil;
import com.xp.dszb.ui.main.util.XPHomePageUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我关注的直播间
 */
public class ConcernedAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private XPHomePageUtil homePageUtil;

    private BaseRecyclerAdapter<FollowAnchorListBean> recyclerAdapter;

    /**
     * The adapter, xpRefreshLoadUtil and the unfollow callback all share this one list, so a row
     * removed here disappears from what the adapter draws.
     */
    private List<FollowAnchorListBean> arrayList = new ArrayList<>();

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private XPRefreshLoadUtil<FollowAnchorListBean> xpRefreshLoadUtil;

    private HomepageUtil homepageUtil;

    @Override
    public void initViewAndUtil() {
        homepageUtil=new HomepageUtil(this);
        homePageUtil=new XPHomePageUtil(getActivity());
        initRecyclerView();
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_concerned;
    }

    @Override
    protected void initTitle() {
        setTitle(true,"我关注的直播间");
    }

    private void initRecyclerView() {
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        new LayoutManagerTool.Builder(getActivity(),recyclerView)
                .build()
                .linearLayoutMgr();

        recyclerAdapter=new BaseRecyclerAdapter<FollowAnchorListBean>(getActivity(),R.layout.item_concerned,arrayList) {
            @Override
            public void convert(ViewHolder holder, FollowAnchorListBean followAnchorListBean, int position) {
                View view=holder.getView(R.id.view);
                // The divider under a row is hidden only on the last row. With 3 items, position 2
                // hides it and positions 0 and 1 show it.
                if (position==arrayList.size()-1){
                    view.setVisibility(View.GONE);
                }else {
                    view.setVisibility(View.VISIBLE);
                }
                CircleImageView cv_head = holder.getView(R.id.cv_head);
                RoundedImageView rvImage = holder.getView(R.id.rv_image);
                LinearLayout llYiguanzhu = holder.getView(R.id.ll_yiguanzhu);

                GlideUtil.loadImage(getActivity(),followAnchorListBean.getHead(),cv_head);
                GlideUtil.loadImage(getActivity(),followAnchorListBean.getImage(),rvImage);
                holder.setText(R.id.tv_name,followAnchorListBean.getNick());
                holder.setText(R.id.tv_title,followAnchorListBean.getName());
                holder.setText(R.id.tv_people_size,followAnchorListBean.getWatchNumber());
                TextView tvSate= holder.getView(R.id.tv_status);
                // A state of 2 shows the offline badge and a state of 0 shows the live badge. Any
                // other value sets neither the background nor the text here.
                if (followAnchorListBean.getState()==2){
                    tvSate.setBackgroundResource(R.drawable.home_a07);
                    tvSate.setText("离线中");
                }else if (followAnchorListBean.getState()==0){
                    tvSate.setBackgroundResource(R.drawable.home_a06);
                    tvSate.setText("直播中");
                }

                holder.setOnClickListener(R.id.ll_yiguanzhu, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        homepageUtil.showCancelDialog("确定要取消关注吗？", followAnchorListBean.getId(), new RequestCallBack() {
                            @Override
                            public void success(Object obj) {
                                // The position was captured when this row was bound, so the event
                                // carries the index of the row being removed.
                                postEvent(MessageEvent.REMOVE_FOLLOW_ANCHOR,position);
                                arrayList.remove(position);
                                notifyItemRemoved(position);
                                // Rows after the removed one are rebound so that their captured
                                // positions and the last-row divider are correct again. For
                                // example, removing index 1 from 4 items leaves 3 items, and the
                                // range (1, 2) rebinds indices 1 and 2.
                                notifyItemRangeChanged(position,arrayList.size()-position);
                            }
                        });
                    }
                });
                // 点击整项，进入直播间
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LiveBroadcastAct.actionStart(getActivity(), followAnchorListBean.getId(), new LiveBroadcastAct.LiveBroadcastListener() {
                            @Override
                            public void notOnline() {
                                // The state is set to 2 and the row is rebound, so convert runs
                                // again and shows the offline badge for this host.
                                followAnchorListBean.setState(2);
                                notifyItemChanged(position);
                            }
                        });
                    }
                });
            }
        };

        recyclerView.setAdapter(recyclerAdapter);

        //开始刷新
        xpRefreshLoadUtil.startRefresh(arrayList, recyclerAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                // The refresh/load indicator is stopped as soon as the request is issued, not when
                // its response arrives.
                xpRefreshLoadUtil.stopRefreshLoad();
                //获取直播间列表数据
                homePageUtil.httpRoomSelectMyFollowRoom(currentPage, pageSize, new RequestCallBack() {
                    @Override
                    public void success(Object obj) {

                        JSONObject data = (JSONObject) obj;
                        //刷新数据
                        xpRefreshLoadUtil.refreshListData(data, FollowAnchorListBean.class);
                    }
                });
            }
        });

    }



    /**
     * No extras are needed, so the bundle is left empty.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, ConcernedAct.class, bundle);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This populates the @BindView fields recyclerView and refreshLayout from the inflated
        // layout.
        ButterKnife.bind(this);

    }
}
