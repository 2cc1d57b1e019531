/*
 * Shows a list of product reviews, each with a like toggle and a horizontal nested list. The outer
 * adapter binds five rows. On every bind it restores the like state from likedPositions, wires the
 * like button and builds a fresh inner list of three cells that does not scroll. likedPositions is
 * shared between binds and clicks, so a liked row stays liked when its view is recycled.
 */
package com.xp.dszb.ui.homepage.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 商品评价界面
 */

public class ReviewAct extends MyTitleBarActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<Object> arrayList=new ArrayList<>();
    private BaseRecyclerAdapter<Object> recyclerAdapter;
    /**
     * Holds the adapter positions the user has liked; entries are only ever added, so a like is
     * not undone here.
     */
    private Set<Integer> likedPositions = new HashSet<>();

    @Override
    public void initViewAndUtil() {
        initRecyclerView();
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_review;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "商品评价");
    }

    private void initRecyclerView() {
        new LayoutManagerTool.Builder(getActivity(), recyclerView).build().linearLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<Object>(getActivity(), R.layout.item_review_act, arrayList) {
            @Override
            public void convert(ViewHolder holder, Object o, int position) {
                LinearLayout ll_like=holder.getView(R.id.ll_like);
                LinearLayout ll_liked=holder.getView(R.id.ll_liked);
                // The liked state is kept per position and applied on every bind.
                boolean liked = likedPositions.contains(position);
                ll_like.setVisibility(liked ? View.GONE : View.VISIBLE);
                ll_liked.setVisibility(liked ? View.VISIBLE : View.GONE);
                ll_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recording the position first keeps the state for later rebinds, and the
                        // views are then switched directly so no rebind is needed.
                        likedPositions.add(position);
                        ll_like.setVisibility(View.GONE);
                        ll_liked.setVisibility(View.VISIBLE);
                    }
                });
                NoScrollRecyclerView noScrollRecyclerView=holder.getView(R.id.noScrollRecyclerView);
                // These locals shadow the outer list and adapter fields, and each bind creates its
                // own inner list and adapter for the recycled view.
                List<Object> arrayList = new ArrayList<>();
                // canScroll(false) with HORIZONTAL orientation lays the inner cells out in one row
                // that does not scroll by itself.
                new LayoutManagerTool.Builder(getActivity(), noScrollRecyclerView).canScroll(false).orientation(LinearLayoutManager.HORIZONTAL).build().linearLayoutMgr();
                BaseRecyclerAdapter<Object> recyclerAdapter = new BaseRecyclerAdapter<Object>(getActivity(), R.layout.item_review, arrayList) {
                    @Override
                    public void convert(ViewHolder holder, Object o, int position) {

                    }
                };
                noScrollRecyclerView.setAdapter(recyclerAdapter);
                // Items are added after setAdapter and then announced with notifyDataSetChanged,
                // which gives three inner cells per review.
                arrayList.add(new Object());
                arrayList.add(new Object());
                arrayList.add(new Object());
                recyclerAdapter.notifyDataSetChanged();
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        // Five empty Object entries give five review rows; convert never reads the object itself.
        arrayList.add(new Object());
        arrayList.add(new Object());
        arrayList.add(new Object());
        arrayList.add(new Object());
        arrayList.add(new Object());
        recyclerAdapter.notifyDataSetChanged();
    }

    public static void actionStart(Context context){
        Bundle bundle=new Bundle();
        // Starts with an empty bundle because this screen reads no arguments.
        IntentUtil.intentToActivity(context,ReviewAct.class,bundle);
    }

}
