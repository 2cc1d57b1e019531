/*
 * Shows a fan-level panel: a three-column grid of five perks, a list of five daily tasks, two
 * level icons, and a progress bar of iron value toward the next level. initDialogView binds the
 * views and fills both lists with fixed entries. setData then applies a FanRatingGradeBean. The
 * grade id picks the icons, the next-level threshold and how many perks are marked finished, and
 * the bean's flags mark tasks finished. Tapping an unfinished task closes the dialog and passes
 * the task's row index to the registered FanRatingCallBack.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.bean.FanRatingBean;
import com.xp.dszb.bean.FanRatingGradeBean;
import com.xp.dszb.ui.common.act.ProtocolAct;

import java.util.ArrayList;
import java.util.List;

public class FanRatingDialog extends BaseCustomDialog {

    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_iron_value)
    TextView tvIronValue;
    @BindView(R.id.nsRv_fan_rating)
    NoScrollRecyclerView nsRvFanRating;
    @BindView(R.id.nsRv_task)
    NoScrollRecyclerView nsRvTask;
    @BindView(R.id.tv_degree_show)
    TextView tvDegreeShow;

    /**
     * Each adapter holds a reference to its list, so setting finish flags on the items and then
     * calling notifyDataSetChanged is enough to redraw the rows.
     */
    private BaseRecyclerAdapter<FanRatingBean> fanRatingAdapter;
    private List<FanRatingBean> fanRatingList;
    private BaseRecyclerAdapter<FanRatingBean> taskAdapter;
    private List<FanRatingBean> taskList;
    private IronValueDialog ironValueDialog;

    /**
     * Total iron value from the last setData call, shown in tvIronValue and used as the bar's
     * progress.
     */
    private int ironValue = 0;
    //下一级所需铁值
    private int allIronValue = -1;
    //位置
    private int fanRAtingIndex = -1;

    public FanRatingDialog(Context activity) {
        super(activity);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_ran_rating;
    }

    @Override
    public int requestDialogWidth() {
        return PixelsTools.getWidthPixels(getContext());
    }

    @Override
    public int requestDialogHeight() {
        // The dialog is three quarters of the screen height, so a 1920 px screen gives 1440 px.
        return (int) (PixelsTools.getHeightPixels(getContext()) * 0.75);
    }

    @Override
    public MyCustomDialog.DialogGravity requestDialogGravity() {
        return MyCustomDialog.DialogGravity.CENTER_BOTTOM;
    }

    @Override
    public int requestDialogBgAlpha() {
        return 0;
    }

    @Override
    public void initDialogView(View mDialogView) {
        // Binding must come first, because both init methods read the nsRv fields that ButterKnife
        // fills here.
        ButterKnife.bind(this, mDialogView);
        initRvFanRating();
        initRvTask();
    }

    @Override
    public void onClick(View v) {

    }

    private void initRvFanRating() {
        fanRatingList = new ArrayList<>();
        // A three-column grid with scrolling turned off, so five perks fill two rows (3 and 2).
        new LayoutManagerTool.Builder(getActivity(), nsRvFanRating)
                .canScroll(false)
                .size(3)
                .build()
                .gridLayoutMgr();
        fanRatingAdapter = new BaseRecyclerAdapter<FanRatingBean>(getActivity(), R.layout.item_fan_rating, fanRatingList) {
            @Override
            public void convert(ViewHolder holder, FanRatingBean fanRatingBean, int position) {
                holder.setText(R.id.tv_name, fanRatingBean.getName());
                holder.setText(R.id.tv_desc, fanRatingBean.getNote());

                // The finish flag picks which of the item's two drawables is shown.
                if (fanRatingBean.isFinish()) {
                    holder.setImageResource(R.id.iv_photo, fanRatingBean.getResIdFinish());
                } else {
                    holder.setImageResource(R.id.iv_photo, fanRatingBean.getResId());
                }
            }
        };
        nsRvFanRating.setAdapter(fanRatingAdapter);
        // The order matters: bindDataToView marks the first fanRAtingIndex entries finished, so
        // entry k here must be the perk unlocked at grade k+1.
        fanRatingList.add(new FanRatingBean(R.drawable.live_pop_level_tag01, R.drawable.live_pop_level_tag01_unable, "升级提醒", ""));
        fanRatingList.add(new FanRatingBean(R.drawable.live_pop_level_tag02, R.drawable.live_pop_level_tag02_unable, "粉丝称号", "宝迷开启"));
        fanRatingList.add(new FanRatingBean(R.drawable.live_pop_level_tag03, R.drawable.live_pop_level_tag03_unable, "保级奖励", "老铁开启"));
        fanRatingList.add(new FanRatingBean(R.drawable.live_pop_level_tag04, R.drawable.live_pop_level_tag04_unable, "进房标志", "至尊开启"));
        fanRatingList.add(new FanRatingBean(R.drawable.live_pop_level_tag05, R.drawable.live_pop_level_tag05_unable, "发言专属色", "大Boss开启"));
        fanRatingAdapter.notifyDataSetChanged();
    }

    private void initRvTask() {
        taskList = new ArrayList<>();
        new LayoutManagerTool.Builder(getActivity(), nsRvTask)
                .canScroll(false)
                .build()
                .linearLayoutMgr();
        taskAdapter = new BaseRecyclerAdapter<FanRatingBean>(getActivity(), R.layout.item_task, taskList) {
            @Override
            public void convert(ViewHolder holder, FanRatingBean fanRatingBean, final int position) {

                holder.setText(R.id.tv_name, fanRatingBean.getName());
                holder.setText(R.id.tv_note, fanRatingBean.getNote());

                // Rows are recycled, so both branches set the text, the background and the
                // listener. Clearing the listener on finished rows stops a reused view from
                // keeping a handler from an unfinished task.
                TextView tvFinish = holder.getView(R.id.tv_finish);
                if (fanRatingBean.isFinish()) {
                    tvFinish.setText("已完成");
                    tvFinish.setBackgroundResource(R.drawable.fillet_all_d6e5df_50);
                    tvFinish.setOnClickListener(null);
                } else {
                    tvFinish.setText("去完成");
                    tvFinish.setBackgroundResource(R.drawable.fillet_all_50cc9f_50);

                    // The dialog is dismissed before the callback runs, and position is the row
                    // index in taskList (0 to 4).
                    tvFinish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            fanRatingCallBack.onClick(position);
                        }
                    });
                }

                // Task icons use getResIdFinish whether or not the task is done; only the button
                // changes with state.
                holder.setImageResource(R.id.iv_photo, fanRatingBean.getResIdFinish());
            }
        };
        nsRvTask.setAdapter(taskAdapter);
        // The indices are fixed: bindDataToView sets 0 from isTenMin, 1 from isTwentyMin, 2 from
        // isShare, 3 from isAdmire and 4 from isTalk.
        taskList.add(new FanRatingBean(R.drawable.live_pop_level_icon_watch, "观看直播满10分钟", "+10分"));
        taskList.add(new FanRatingBean(R.drawable.live_pop_level_icon_watch, "观看直播满20分钟", "+30分"));
        taskList.add(new FanRatingBean(R.drawable.live_pop_level_icon_share, "分享直播间", "+30分"));
        taskList.add(new FanRatingBean(R.drawable.live_pop_level_icon_like, "在直播间点赞3次", "+30分"));
        taskList.add(new FanRatingBean(R.drawable.live_pop_level_icon_speak, "发言", "+30分"));

        taskAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_finish, R.id.tv_iron_value, R.id.tv_degree_show})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                dismiss();
                break;
            case R.id.tv_iron_value:
                // Created once on first tap and reused; its records are requested again on every
                // tap before it is shown.
                if (ironValueDialog == null) {
                    ironValueDialog = new IronValueDialog(getActivity());
                }

                ironValueDialog.httpRoomAccountPagerecord();
                ironValueDialog.show();
                break;
            case R.id.tv_degree_show:
                ProtocolAct.actionStart(getActivity(), 17);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the taskList index of the tapped unfinished task.
     */
    public interface FanRatingCallBack {
        void onClick(int position);
    }

    private FanRatingCallBack fanRatingCallBack;

    public void setFanRatingCallBack(FanRatingCallBack fanRatingCallBack) {
        this.fanRatingCallBack = fanRatingCallBack;
    }

    /**
     * Must be called after initDialogView, since binding reads the bound views and both item
     * lists.
     */
    public void setData(FanRatingGradeBean fanRatingGradeBean) {
        bindDataToView(fanRatingGradeBean);
    }


    private void bindDataToView(FanRatingGradeBean fanRatingGradeBean) {
        // A null bean changes nothing on screen.
        if (fanRatingGradeBean != null) {
            ironValue = fanRatingGradeBean.getIronValue();
            List<FanRatingGradeBean.GradeListBean> gradeListBeans = fanRatingGradeBean.getGradeList();
            // With fewer than five grade entries, the icon and threshold block is skipped.
            // allIronValue and fanRAtingIndex then keep their earlier values, which start at -1,
            // so no perk gets marked.
            if (gradeListBeans.size() >= 5) {
                // For grade N from 1 to 4, the left icon is level N and the right is N+1, and the
                // threshold is the ironValue of the entry whose id is N+1. If several entries
                // match, the last wins. Example: grade 2 with an entry {id 3, ironValue 500} gives
                // allIronValue 500 and fanRAtingIndex 2.
                if (fanRatingGradeBean.getGrade().getId() == 1) {
                    ivLeft.setImageResource(R.drawable.level_01);
                    ivRight.setImageResource(R.drawable.level_02);
                    for (int i = 0; i < gradeListBeans.size(); i++) {
                        if (gradeListBeans.get(i).getId() == 2) {
                            allIronValue = gradeListBeans.get(i).getIronValue();
                        }
                    }

                    fanRAtingIndex = 1;
                } else if (fanRatingGradeBean.getGrade().getId() == 2) {
                    ivLeft.setImageResource(R.drawable.level_02);
                    ivRight.setImageResource(R.drawable.level_03);
                    for (int i = 0; i < gradeListBeans.size(); i++) {
                        if (gradeListBeans.get(i).getId() == 3) {
                            allIronValue = gradeListBeans.get(i).getIronValue();
                        }
                    }
                    fanRAtingIndex = 2;
                } else if (fanRatingGradeBean.getGrade().getId() == 3) {
                    ivLeft.setImageResource(R.drawable.level_03);
                    ivRight.setImageResource(R.drawable.level_04);
                    for (int i = 0; i < gradeListBeans.size(); i++) {
                        if (gradeListBeans.get(i).getId() == 4) {
                            allIronValue = gradeListBeans.get(i).getIronValue();
                        }
                    }
                    fanRAtingIndex = 3;
                } else if (fanRatingGradeBean.getGrade().getId() == 4) {
                    ivLeft.setImageResource(R.drawable.level_04);
                    ivRight.setImageResource(R.drawable.level_05);
                    for (int i = 0; i < gradeListBeans.size(); i++) {
                        if (gradeListBeans.get(i).getId() == 5) {
                            allIronValue = gradeListBeans.get(i).getIronValue();
                        }
                    }
                    fanRAtingIndex = 4;
                } else if (fanRatingGradeBean.getGrade().getId() == 5) {
                    // At the top grade the right icon is hidden, and the threshold is read from
                    // grade 5's own entry instead of a next one.
                    ivLeft.setImageResource(R.drawable.level_05);
                    ivRight.setVisibility(View.GONE);
                    for (int i = 0; i < gradeListBeans.size(); i++) {
                        if (gradeListBeans.get(i).getId() == 5) {
                            allIronValue = gradeListBeans.get(i).getIronValue();
                        }
                    }
                    fanRAtingIndex = 5;

                }
            }


            // Marks perks 0 to fanRAtingIndex-1 finished, so grade 5 marks all five. Flags are
            // only ever set to true, so a later call with a lower grade does not clear earlier
            // marks.
            for (int i = 0; i < fanRAtingIndex; i++) {
                fanRatingList.get(i).setFinish(true);
            }

            if (fanRatingAdapter != null) {
                fanRatingAdapter.notifyDataSetChanged();
            }

            // Example: ironValue 320 and allIronValue 500 show the shortfall 180. When the value
            // meets or passes the threshold, the full-level text is shown instead.
            if (allIronValue > ironValue) {
                tvIronValue.setText("总铁值" + ironValue + ", " + "还差" + (allIronValue - ironValue) + "分升级");
            } else {
                tvIronValue.setText("总铁值" + ironValue + ", " + "已满级了");
            }
            // The max is set before the progress, so 320 of 500 draws 64% and is not clamped
            // against the old max.
            progressBar.setMax(allIronValue);
            progressBar.setProgress(ironValue);

            // Task flags, like perk flags, are only ever set to true; a false flag leaves the
            // earlier state in place.
            if (fanRatingGradeBean.isTenMin()) {
                taskList.get(0).setFinish(true);
            }
            if (fanRatingGradeBean.isTwentyMin()) {
                taskList.get(1).setFinish(true);
            }
            if (fanRatingGradeBean.isShare()) {
                taskList.get(2).setFinish(true);
            }
            if (fanRatingGradeBean.isAdmire()) {
                taskList.get(3).setFinish(true);
            }
            if (fanRatingGradeBean.isTalk()) {
                taskList.get(4).setFinish(true);
            }

            if (taskAdapter != null) {
                taskAdapter.notifyDataSetChanged();
            }
        }
    }
}
