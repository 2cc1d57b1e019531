/*
 * Shows a paged message list under a custom header with its own back button. Taps on two category
 * rows set type to 0 or 1, clear the list and build a new refresh helper to reload that category;
 * the third row starts a conversation through CommonUtil. Each row shows a title, time, image and
 * category label. Tapping a row opens NoticeDetailsAct and, when the message has a noticeId, sends
 * a read request. Every page request passes the current type, which is -1 until a category is
 * picked.
 */
package com.xp.dszb.ui.homepage.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.bar.util.StatusBarUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.RoundedImageView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.MessageBean;
import com.xp.dszb.ui.homepage.util.XPMsgActUtil;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;
import com.xp.dszb.widget.XCYToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MsgAct extends MyTitleBarActivity {
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private XPMsgActUtil xpMsgActUtil;

    private CommonUtil commonUtil;

    private BaseRecyclerAdapter<MessageBean> recyclerAdapter;

    private List<MessageBean> arrayList = new ArrayList<>();

    private XPRefreshLoadUtil<MessageBean> xpRefreshLoadUtil;

    /**
     * Starts at -1; onViewClicked sets it to 0 for announcements or 1 for promotions, matching the
     * labels in convert.
     */
    private int type = -1;


    @Override
    public void initViewAndUtil() {
        // The title bar is hidden under a translucent status bar, so llBack provides the back
        // action that finishes the activity.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        hideTitleBar();

        //函数帮助类
        commonUtil = new CommonUtil(getActivity());
        xpMsgActUtil = new XPMsgActUtil(getActivity());

        // initAdapter must run first, because initRecyclerView passes recyclerAdapter to
        // startRefresh and would otherwise hand over null.
        initAdapter();
        initRecyclerView();

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void initNetLink() {
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_msg;
    }

    @Override
    protected void initTitle() {
    }


    private void initAdapter() {

        new LayoutManagerTool.Builder(getActivity(), rvMsg)
                .build()
                .linearLayoutMgr();

        recyclerAdapter = new BaseRecyclerAdapter<MessageBean>(getActivity(), R.layout.item_msg, arrayList) {
            @Override
            public void convert(ViewHolder holder, MessageBean messageBean, int position) {
                holder.setText(R.id.tv_title, messageBean.getTitle());
                holder.setText(R.id.tv_time,messageBean.getCreateTime());
                RoundedImageView rvImage = holder.getView(R.id.rv_image);
                TextView tvHead = holder.getView(R.id.tv_head);
                GlideUtil.loadImage(getActivity(), messageBean.getImage(), rvImage);
                // Type 0 labels the row as an announcement and type 1 as a promotion. Other values
                // leave tv_head's text unchanged.
                if (messageBean.getType()==0){
                    tvHead.setText("公告消息");
                }else if (messageBean.getType()==1){
                    tvHead.setText("优惠活动");
                }
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen always opens. The read request is sent only when
                        // noticeId is non-empty, and its response is ignored.
                        NoticeDetailsAct.actionStart(getActivity(), messageBean);
                        if (!StringUtil.isEmpty(messageBean.getNoticeId())) {
                            xpMsgActUtil.httpNoticeRead(messageBean.getNoticeId(), new RequestCallBack() {
                                @Override
                                public void success(Object obj) {

                                }
                            });
                        }
                    }
                });
            }
        };
        rvMsg.setAdapter(recyclerAdapter);
    }

    private void initRecyclerView() {
        // Each call replaces xpRefreshLoadUtil with a new helper, and the check in the success
        // callback uses this to spot responses belonging to a replaced one.
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        //开始刷新
        xpRefreshLoadUtil.startRefresh(arrayList, recyclerAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                //获取公告列表数据
                final XPRefreshLoadUtil<MessageBean> requestUtil = xpRefreshLoadUtil;
                xpMsgActUtil.httpNoticePage(-1, currentPage, pageSize, type, new RequestCallBack() {
                    @Override
                    public void success(Object obj) {
                        // If a category tap replaced the helper while this request was in flight,
                        // the stale response is dropped instead of being added to the newly
                        // cleared list.
                        if (requestUtil != xpRefreshLoadUtil) {
                            return;
                        }
                        xpRefreshLoadUtil.stopRefreshLoad();
                        // The "list" array is parsed here only for the empty-page check; the full
                        // object is still passed to refreshListData below.
                        List<MessageBean> messageBeans = GsonUtil.gsonToList(((JSONObject) obj).optJSONArray("list").toString(), MessageBean.class);
                        // An empty first page shows "没有数据" and an empty later page shows "没有更多数据".
                        // In both cases the data is still passed on to the helper.
                        if (messageBeans.size()==0){
                            if (currentPage==1){
                                new XCYToast(getActivity(),"没有数据").show(Toast.LENGTH_SHORT);
                            }else {
                                new XCYToast(getActivity(),"没有更多数据").show(Toast.LENGTH_SHORT);
                            }
                        }
                        xpRefreshLoadUtil.refreshListData((JSONObject) obj, MessageBean.class);
                    }
                });
            }
        });
    }
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, MsgAct.class, bundle);

    }

    @OnClick({R.id.rl_gonggao, R.id.rl_youhui, R.id.rl_zaixian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_gonggao:
                type = 0;
                // The list is cleared before the helper is rebuilt so rows from the previous
                // category do not stay on screen; the same happens for type 1 below.
                arrayList.clear();
                initRecyclerView();
                break;
            case R.id.rl_youhui:
                type = 1;
                arrayList.clear();
                initRecyclerView();
                break;
            case R.id.rl_zaixian:
                commonUtil.startConversation();
                break;
        }
    }


}
