/*
 * Shows a member's tier page: the MemberBean passed in the start bundle drives the current and
 * next tier icons, the points text and progress bar, and the grid of tier benefits, while the
 * daily task list is fetched from the server. initViewAndUtil sets the title and builds both lists
 * and their adapters before filling the views, so the lists exist before any code adds to them or
 * notifies their adapters. Each task row shows an icon chosen by task id and, when not completed,
 * a button that posts a MessageEvent or opens another screen and then closes this one. The static
 * actionStart packs the bean under the key initData reads.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.DayTaskBean;
import com.xp.dszb.bean.FanRatingBean;
import com.xp.dszb.bean.MemberBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.ui.common.act.ProtocolAct;
import com.xp.dszb.ui.main.util.MineUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MemberCenterAct extends MyTitleBarActivity {


    @BindView(R.id.iv_grade_left)
    ImageView ivGradeLeft;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.iv_grade_right)
    ImageView ivGradeRight;
    @BindView(R.id.tv_grade_num)
    TextView tvGradeNum;
    @BindView(R.id.nsRv_task)
    NoScrollRecyclerView nsRvTask;
    @BindView(R.id.nsRv_my_equity)
    NoScrollRecyclerView nsRvMyEquity;

    /**
     * Created in initViewAndUtil; initNetLink calls it, so it can only be used after that point.
     */
    private MineUtil mineUtil;

    /**
     * Read from the start bundle in initData; when it is null, fillViewGrade and fillViewPower
     * leave their views unchanged.
     */
    private MemberBean memberBean;
    /**
     * Each list is created once and handed to its adapter; updates change the list in place
     * (clear, addAll, add) and then notify the adapter rather than assigning a new list.
     */
    private List<DayTaskBean> taskList;
    private BaseRecyclerAdapter<DayTaskBean> taskAdapter;
    private List<FanRatingBean> myEquityList;
    private BaseRecyclerAdapter<FanRatingBean> myEquityAdapter;

    @Override
    public void initViewAndUtil() {
        mineUtil = new MineUtil(getActivity());
        initTitle();
        // Both list builders must run before fillView, because fillView adds to myEquityList,
        // clears taskList and calls notifyDataSetChanged on myEquityAdapter.
        initRvMyEquity();
        initRvTask();
        fillView();
    }

    private void fillView() {
        fillViewGrade();
        fillViewPower();
        fillViewDayTask();
    }

    /**
     * Asynchronous: task rows appear only when the response arrives, after initViewAndUtil has
     * returned.
     */
    private void fillViewDayTask() {
        // 查询每日任务列表
        HttpCenter.getInstance(getActivity()).getIronValueHttpTool().httpConfigureDailytaskse(getSessionId(),
                new LoadingErrorResultListener(getActivity()) {
                    @Override
                    public void normal(int typeId, JSONObject object, Object... obj) {
                        List<DayTaskBean> list = GsonUtil.gsonToList(object.optJSONArray("data"), DayTaskBean.class);
                        // A null parse result keeps the old rows; any non-null list, even an empty
                        // one, replaces them all.
                        if (list != null) {

                            taskList.clear();
                            taskList.addAll(list);
                            if (taskAdapter != null) {
                                taskAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Appends benefit rows for the current tier name, two each for "白银" and "黄金" and three for
     * "钻石", to the list initRvMyEquity created empty; any other name adds nothing, yet the grid is
     * still refreshed.
     */
    private void fillViewPower() {
        if (memberBean != null) {
            MemberBean.NowMemberBean nowMemberBean = memberBean.getNowMember();
            if (nowMemberBean != null) {
                switch (nowMemberBean.getName()) {
                    case "白银":
                        myEquityList.add(new FanRatingBean(R.drawable.vip_equity_01, "邀请返利1%", ""));
                        myEquityList.add(new FanRatingBean(R.drawable.vip_equity_02, "每月优惠券10元", ""));
                        break;
                    case "黄金":
                        myEquityList.add(new FanRatingBean(R.drawable.vip_equity_03, "邀请返利2%", "黄金开启"));
                        myEquityList.add(new FanRatingBean(R.drawable.vip_equity_04, "每月优惠券50元", "黄金开启"));
                        break;
                    case "钻石":
                        myEquityList.add(new FanRatingBean(R.drawable.vip_equity_05, "邀请返利3%", "钻石开启"));
                        myEquityList.add(new FanRatingBean(R.drawable.vip_equity_06, "每月优惠券100元", "钻石开启"));
                        myEquityList.add(new FanRatingBean(R.drawable.vip_equity_07, "免鉴宝费", "钻石开启"));
                        break;
                    default:
                        break;
                }
                myEquityAdapter.notifyDataSetChanged();
            }
        }
    }

    private void fillViewGrade() {
        if (memberBean != null) {
            MemberBean.NowMemberBean nowMemberBean = memberBean.getNowMember();
            if (nowMemberBean != null) {
                showGradeView(ivGradeLeft, nowMemberBean.getName());
                // For "钻石" the right icon is hidden (INVISIBLE keeps its space in the layout) and
                // the text shows zero points left; if a next tier is also present, the block below
                // overwrites that text.
                if (nowMemberBean.getName().equals("钻石")) {
                    // 最高级
                    ivGradeRight.setVisibility(View.INVISIBLE);
                    tvGradeNum.setText("总积分" + memberBean.getExperience() + "，还差0分升级会员");
                }
            }
            MemberBean.NextMemberBean nextMemberBean = memberBean.getNextMember();
            if (nextMemberBean != null) {
                showGradeView(ivGradeRight, nextMemberBean.getName());
                // The points still needed are the next tier's integral minus the current
                // experience; with experience 300 and integral 1000 the text says 700 points
                // remain before the next tier's name.
                tvGradeNum.setText("总积分" + memberBean.getExperience() + "，还差" + (nextMemberBean.getIntegral() - memberBean.getExperience()) + "分升级" + nextMemberBean.getName() + "会员");
                // Multiplying before the integer division keeps a whole percentage: 300 * 100 /
                // 1000 = 30, whereas dividing first would give 0; with no next tier the bar is
                // simply set full.
                progressBar.setProgress(memberBean.getExperience() * 100 / nextMemberBean.getIntegral());
            } else {
                progressBar.setProgress(100);
            }
        }
    }

    /**
     * Maps a tier name to its badge; any other name leaves the image view showing whatever it had
     * before.
     */
    private void showGradeView(ImageView ivGrade, String name) {
        switch (name) {
            case "白银":
                ivGrade.setImageResource(R.drawable.vip_level_sliver);
                break;
            case "黄金":
                ivGrade.setImageResource(R.drawable.vip_level_gold);
                break;
            case "钻石":
                ivGrade.setImageResource(R.drawable.vip_level_diamond);
                break;
            default:
                break;
        }

    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The key must match the one actionStart writes.
        memberBean = bundle.getParcelable("memberBean");
    }

    @Override
    public void initNetLink() {

    mineUtil.httpAccountUserMymember(new RequestCallBack() {
           @Override
           public void success(Object data) {

           }
       });


    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_member_center;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "会员中心");
        setTitleBarBackgroundColor(R.color.color52D0A2);
        setStatusBarColor(R.color.color52D0A2);
    }


    /**
     * 初始化我的权益列表
     */
    private void initRvMyEquity() {
        myEquityList = new ArrayList<>();
        // Three-column grid for the benefits; the value returned by gridLayoutMgr() is discarded,
        // so only the builder's effect on nsRvMyEquity matters.
        new LayoutManagerTool.Builder(getActivity(), nsRvMyEquity)
                .canScroll(false)
                .size(3)
                .build()
                .gridLayoutMgr();

        myEquityAdapter = new BaseRecyclerAdapter<FanRatingBean>(getActivity(), R.layout.item_fan_rating, myEquityList) {
            @Override
            public void convert(ViewHolder holder, FanRatingBean bean, int position) {

                ImageView ivPhoto = holder.getView(R.id.iv_photo);
                ivPhoto.setImageResource(bean.getResIdFinish());

                holder.setText(R.id.tv_name, bean.getName());

                // A benefit cell shows only its icon and name; the description view is always
                // hidden.
                holder.getView(R.id.tv_desc).setVisibility(View.GONE);
            }
        };
        nsRvMyEquity.setAdapter(myEquityAdapter);
    }

    /**
     * 初始化任务
     */
    private void initRvTask() {

        taskList = new ArrayList<>();
        // Single-column list for the tasks, built the same way as the benefits grid with scrolling
        // turned off.
        new LayoutManagerTool.Builder(getActivity(), nsRvTask)
                .canScroll(false)
                .build()
                .linearLayoutMgr();

        taskAdapter = new BaseRecyclerAdapter<DayTaskBean>(getActivity(), R.layout.item_task, taskList) {
            @Override
            public void convert(ViewHolder holder, DayTaskBean bean, int position) {

                ImageView ivPhoto = holder.getView(R.id.iv_photo);
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_note, "+" + bean.getValue() + "分");

                TextView tvFinish = holder.getView(R.id.tv_finish);

                // Ids 7 and 8 share the same icon. Ids outside 6–11 clear the image.
                switch ((int) bean.getId()) {

                    case 6:
                        ivPhoto.setImageResource(R.drawable.vip_icon_watch);
                        break;
                    case 7:
                        ivPhoto.setImageResource(R.drawable.vip_icon_share);
                        break;
                    case 8:
                        ivPhoto.setImageResource(R.drawable.vip_icon_share);
                        break;
                    case 9:
                        ivPhoto.setImageResource(R.drawable.vip_icon_invite);
                        break;
                    case 10:
                        ivPhoto.setImageResource(R.drawable.vip_icon_pl);
                        break;
                    case 11:
                        ivPhoto.setImageResource(R.drawable.vip_icon_buy);
                        break;
                    // Clearing matters because row views are reused, so an unknown id would
                    // otherwise show an icon left over from an earlier row.
                    default:
                        ivPhoto.setImageDrawable(null);
                        break;
                }

                // An empty or null completion value means the task is not done; the else branch
                // must clear the listener because rows are reused, or a done row could keep the
                // listener of an earlier unfinished one.
                if (TextUtils.isEmpty(bean.getCompleted())) { // 未完成

                    tvFinish.setText("去完成");
                    tvFinish.setBackgroundResource(R.drawable.fillet_all_50cc9f_50);
                    tvFinish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Ids 6 and 7 post MAIN_TURN_TO_ONE with 0, ids 8 and 11 with 1, 9
                            // opens InviteFirendsAct and 10 opens MyOrderAct with 4; each of these
                            // then finishes this screen, while any other id does nothing and
                            // leaves it open.
                            switch ((int) bean.getId()) {

                                case 6:
                                    postEvent(MessageEvent.MAIN_TURN_TO_ONE, 0);
                                    finish();
                                    break;
                                case 7:
                                    postEvent(MessageEvent.MAIN_TURN_TO_ONE, 0);
                                    finish();
                                    break;
                                case 8:
                                    postEvent(MessageEvent.MAIN_TURN_TO_ONE, 1);
                                    finish();
                                    break;
                                case 9:
                                    InviteFirendsAct.actionStart(getActivity());
                                    finish();
                                    break;
                                case 10:
                                    MyOrderAct.actionStart(getActivity(), 4);
                                    finish();
                                    break;
                                case 11:
                                    postEvent(MessageEvent.MAIN_TURN_TO_ONE, 1);
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else { // 已完成

                    tvFinish.setText("已完成");
                    tvFinish.setBackgroundResource(R.drawable.fillet_all_d6e5df_50);
                    tvFinish.setOnClickListener(null);
                }
            }
        };
        nsRvTask.setAdapter(taskAdapter);
    }


    /**
     * Packs the bean under "memberBean", the key initData reads back, and starts this screen
     * through IntentUtil.
     */
    public static void actionStart(Context context, MemberBean memberBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("memberBean", memberBean);
        IntentUtil.intentToActivity(context, MemberCenterAct.class, bundle);
    }

    /**
     * nsRv_my_equity, nsRv_task and tv_open_vip_click are listed but reach the default branch, so
     * clicks on them do nothing; only the points text and the grade info open other screens.
     */
    @OnClick({R.id.tv_open_vip_click, R.id.nsRv_my_equity, R.id.nsRv_task, R.id.tv_grade_info, R.id.tv_grade_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_grade_num:
                IntegralRecordAct.actionStart(getActivity());
                break;
            case R.id.tv_grade_info:
                ProtocolAct.actionStart(getActivity(), 12);
                break;
            default:
                break;
        }
    }
}
