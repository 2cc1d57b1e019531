/*
 * Complaint and suggestion form. The user picks one of eight categories in a two-column grid,
 * writes a description, and submits both together with the id from actionStart. checkPosition
 * holds the chosen category's index and is shared by the adapter and the submit path. On submit,
 * checkData requires a category and non-blank text, then XPLiveBroadcastActUtil sends the report
 * and the screen closes on success.
 */
package com.xp.dszb.ui.homepage.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.ui.homepage.util.XPLiveBroadcastActUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉建议
 */

public class SuggestionsAct extends MyTitleBarActivity {
    @BindView(R.id.noScrollRv)
    NoScrollRecyclerView noScrollRv;
    @BindView(R.id.edit_desc)
    EditText editDesc;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private BaseRecyclerAdapter<Object> recyclerAdapter;
    private List<Object> arrayList = new ArrayList<>();
    /**
     * -1 means no category is chosen; otherwise it is the 0-based index into arrayList and is sent
     * as the report type, for example 表扬 gives 5.
     */
    private int checkPosition = -1;
    private XPLiveBroadcastActUtil xpLiveBroadcastActUtil;
    private String id;

    @Override
    public void initViewAndUtil() {
        xpLiveBroadcastActUtil=new XPLiveBroadcastActUtil(getActivity());
        initRecyclerView();
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_suggestions;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "投诉建议");
    }

    private void initRecyclerView() {
        // size(2) makes a two-column grid, so the eight options fill four rows; scrolling is
        // turned off for this nested layout.
        new LayoutManagerTool.Builder(getActivity(), noScrollRv).size(2).canScroll(false).build().gridLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<Object>(getActivity(), R.layout.item_suggestions, arrayList) {
            @Override
            public void convert(ViewHolder holder, Object o, int position) {
                TextView tv=holder.getView(R.id.tv_box);
                tv.setText((String) o);
                // home_c02 marks the checked cell and home_c01 marks all the others.
                tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(position==checkPosition? R.drawable.home_c02 : R.drawable.home_c01),null,null,null);
                holder.setOnClickListener(R.id.tv_box, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // notifyDataSetChanged rebinds every cell, so the previously checked one
                        // goes back to home_c01 and at most one stays checked.
                        checkPosition=position;
                        notifyDataSetChanged();
                    }
                });
            }
        };
        noScrollRv.setAdapter(recyclerAdapter);
        // The order matters, because each label's index is the value that checkPosition sends.
        arrayList.add("投诉主播");
        arrayList.add("投诉客服");
        arrayList.add("物流状况");
        arrayList.add("优惠活动");
        arrayList.add("功能异常");
        arrayList.add("表扬");
        arrayList.add("建议");
        arrayList.add("其他");
        recyclerAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        if(checkData()){
            // The description is trimmed both here and in checkData, so whitespace-only text is
            // refused and never sent.
            xpLiveBroadcastActUtil.httpReportReport(checkPosition, editDesc.getText().toString().trim(),id, new RequestCallBack() {
                @Override
                public void success(Object s) {
                    showToast("投诉成功");
                    // The screen closes only inside the success callback.
                    finish();
                }
            });
        }
    }

    private boolean checkData() {
        if (checkPosition == -1) {
            showToast("请选择投诉类型");
            return false;
        }
        if (StringUtil.isEmpty(editDesc.getText().toString().trim())) {
            showToast("请详细描述");
            return false;
        }
        return true;
    }

    public static void actionStart(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        IntentUtil.intentToActivity(context, SuggestionsAct.class, bundle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The id comes from the bundle built by actionStart and is passed unchanged to the report
        // request.
        id=savedInstanceState.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

}
