/*
 * Lists account records in a dialog pinned to the bottom, spanning the full screen width and three
 * quarters of its height. initDialogView binds the views and builds the adapter over
 * ironValueList. httpRoomAccountPagerecord then fetches records and refills that same list before
 * notifying the adapter. The fetch relies on ironValueList, which initIronValueRv creates, so it
 * must run after the view has been initialised. Each row shows a message, a time, a "+N分" value
 * and an icon chosen by the record's type code.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.core.common.http.okhttp.SimpleErrorResultListener;
import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.R;
import com.xp.dszb.bean.IronValueBean;
import com.xp.dszb.http.HttpCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: IronValueDialog
 * @Description: 铁围值
 */
public class IronValueDialog extends BaseCustomDialog {

    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.rl_left_back)
    RelativeLayout rlLeftBack;
    @BindView(R.id.rv_iron_value)
    RecyclerView rvIronValue;
    /**
     * Handed to the adapter's constructor and later refilled in place by the fetch callback, which
     * then calls notifyDataSetChanged.
     */
    private List<IronValueBean> ironValueList;
    private BaseRecyclerAdapter<IronValueBean> ironValueAdapter;


    public IronValueDialog(Context context) {
        super(context);
    }


    @Override
    public int requestLayoutId() {
        return R.layout.dialog_iron_value;
    }

    @Override
    public int requestDialogWidth() {
        return PixelsTools.getWidthPixels(getContext());
    }

    @Override
    public int requestDialogHeight() {
        // The cast truncates. For example, a 1920-pixel-tall screen gives 1440, and 1334 × 0.75 =
        // 1000.5 becomes 1000.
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
    public void initDialogView(View view) {
        // Binding must come first: rvIronValue is null until ButterKnife fills it, and
        // initIronValueRv uses it.
        ButterKnife.bind(this, view);
        initIronValueRv();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 初始化铁围值记录列表
     */
    private void initIronValueRv() {
        ironValueList = new ArrayList<>();
        new LayoutManagerTool.Builder(getActivity(), rvIronValue)
                .build().linearLayoutMgr();
        ironValueAdapter = new BaseRecyclerAdapter<IronValueBean>(getActivity(), R.layout.item_iron_value, ironValueList) {
            @Override
            public void convert(ViewHolder holder, IronValueBean bean, int p) {
                // A null message or time skips the setText call, so that view keeps whatever text
                // the row already showed.
                if (bean.getMessage() != null) {
                    holder.setText(R.id.tv_name, bean.getMessage());
                }
                if (bean.getCreateTime() != null) {
                    holder.setText(R.id.tv_time, bean.getCreateTime());
                }
                // The prefix and suffix are added as plain text, so a value of 5 shows as "+5分".
                holder.setText(R.id.tv_integral,"+"+bean.getIronValue() + "分");

                // 按记录类型显示图标
                switch (bean.getType()) {
                    // Types 1, 2 and 8 share the watch icon. A type with no case, such as 0 or 9,
                    // sets no image, so iv_photo keeps its previous picture.
                    case 1:
                    case 2:
                    case 8:
                        holder.setImageResource(R.id.iv_photo, R.drawable.live_pop_level_icon_watch);
                        break;
                    case 3:
                        holder.setImageResource(R.id.iv_photo, R.drawable.live_pop_level_icon_share);
                        break;
                    case 4:
                        holder.setImageResource(R.id.iv_photo, R.drawable.live_pop_level_icon_follow);
                        break;
                    case 5:
                        holder.setImageResource(R.id.iv_photo, R.drawable.live_pop_level_icon_like);
                        break;
                    case 6:
                        holder.setImageResource(R.id.iv_photo, R.drawable.live_pop_level_icon_speak);
                        break;
                    case 7:
                        holder.setImageResource(R.id.iv_photo, R.drawable.live_pop_level_icon_qs);
                        break;

                }
            }
        };
        rvIronValue.setAdapter(ironValueAdapter);
        // The list is still empty at this point, so the RecyclerView starts with no rows until the
        // fetch fills it.
        ironValueAdapter.notifyDataSetChanged();
    }

    /**
     * 查询账户流水
     */
    public void httpRoomAccountPagerecord() {
        // Sends the session id and the fixed strings "1" and "999"; only the success callback is
        // overridden here.
        HttpCenter.getInstance(getContext()).getLiveHttpTool()
                .httpRoomAccountPagerecord(getSessionId(), "1", "999", new SimpleErrorResultListener() {

                    @Override
                    public void normal(int id, JSONObject obj, Object[] objs) {
                        if (obj != null) {
                            // Expects a response shaped like {"data":{"list":[...]}}. If obj or
                            // data is null, the current list and rows stay unchanged.
                            JSONObject jsonObject = obj.optJSONObject("data");
                            if (jsonObject != null) {
                                List<IronValueBean> list = GsonUtil.gsonToList(jsonObject.optJSONArray("list"), IronValueBean.class);
                                // Clearing before addAll replaces the records instead of
                                // appending, so calling the fetch twice does not duplicate rows.
                                ironValueList.clear();
                                ironValueList.addAll(list);
                                if (ironValueAdapter != null) {
                                    ironValueAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The close icon and the back area both just dismiss the dialog.
     */
    @OnClick({R.id.iv_finish, R.id.rl_left_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                dismiss();
                break;
            case R.id.rl_left_back:
                dismiss();
                break;
        }
    }



}
