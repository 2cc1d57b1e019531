/*
 * Base adapter that inflates every row from one layout and leaves binding of each item to the
 * subclass's convert.
 */
package com.xp.core.common.widget.adapter.listadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.xp.core.common.widget.adapter.viewholder.ViewHolder;

import java.util.List;

/**
 * 单一条目布局的 RecyclerView 适配器：每一行用 layoutId 填充，数据来自 list，
 * 由子类的 convert 绑定。list 是调用方持有的同一个对象，改完后 notifyDataSetChanged 即可。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row take its layout parameters from
        // the parent, while RecyclerView does the attaching.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a row in that case.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 绑定一行
     */
    public abstract void convert(ViewHolder holder, T t, int position);
}
