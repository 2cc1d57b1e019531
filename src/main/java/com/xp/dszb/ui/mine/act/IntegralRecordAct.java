/*
 * Loads a list of integral (points) records through MineUtil and shows them in a RecyclerView, one
 * row per record with name, time, signed points and an icon. initViewAndUtil creates the MineUtil
 * and the adapter. initNetLink's callback refills the arrayList that the adapter was built over
 * and then asks the adapter to redraw. Because the adapter and the callback share that one list
 * instance, the list is cleared and refilled in place rather than replaced.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.IntegralOrderBean;
import com.xp.dszb.ui.main.util.MineUtil;

import java.util.ArrayList;
import java.util.List;

public class IntegralRecordAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Built over arrayList itself, so changes made to that list in the network callback show up
     * once notifyDataSetChanged runs.
     */
    private BaseRecyclerAdapter<IntegralOrderBean> recyclerAdapter;
    private List<IntegralOrderBean> arrayList = new ArrayList<>();

    private MineUtil mineUtil;

    @Override
    public void initViewAndUtil() {
        // initNetLink dereferences mineUtil, so it must be created before any request is made.
        mineUtil = new MineUtil(getActivity());
        initRecyclerView();
    }

    @Override
    public void initNetLink() {
        mineUtil.httpAccountUserIntegralorder(new RequestCallBack() {
            @Override
            public void success(Object responseData) {
                // Unchecked cast that relies on the callback delivering a List of
                // IntegralOrderBean; a null list would make addAll throw.
                List<IntegralOrderBean> list = (List<IntegralOrderBean>) responseData;
                // Clearing before adding replaces the old rows, so a repeated request does not
                // duplicate records.
                arrayList.clear();
                arrayList.addAll(list);
                // Guards against a response arriving before initRecyclerView has created the
                // adapter; the data is still kept in arrayList for when it binds.
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_integral_record;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "积分记录");
    }

    private void initRecyclerView() {
        new LayoutManagerTool.Builder(getActivity(), recyclerView).build().linearLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<IntegralOrderBean>(getActivity(),
                R.layout.item_iron_value,
                arrayList) {
            @Override
            public void convert(ViewHolder holder, final IntegralOrderBean t, int position) {
                ImageView ivPhoto = holder.getView(R.id.iv_photo);
                holder.setText(R.id.tv_name, t.getName());
                holder.setText(R.id.tv_time, t.getCreateTime());
                holder.setText(R.id.tv_time, t.getCreateTime());
                // Positive values get an explicit plus sign, while negatives carry their own
                // minus: 5 shows "+5分", -3 shows "-3分" and 0 shows "0分".
                holder.setText(R.id.tv_integral, (t.getIntegral() > 0 ? "+" : "") + t.getIntegral() + "分");
                // The id is cast to int and ids 6 to 11 pick an icon, with 7 and 8 sharing one.
                // Any other id clears the image view.
                switch ((int) t.getId()) {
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
                    default:
                        // Rows are recycled, so clearing the image stops a previous record's icon
                        // from showing on a row whose id has no icon.
                        ivPhoto.setImageDrawable(null);
                        break;
                }
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Starts the screen with an empty Bundle because it needs no arguments.
     */
    public static void actionStart(Context context) {
        Class<?> toAct = IntegralRecordAct.class;
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, toAct, bundle);
    }
}
