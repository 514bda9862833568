/*
 * Binds a caller-owned list to a RecyclerView with one row layout: onCreateViewHolder inflates
 * mLayoutId into a BaseViewHolder, onBindViewHolder passes the row's item to convert, and
 * getItemCount reads the list's size.
 */
package com.norvotia.sfytj.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能：RecyclerView适配器的基类，每行用同一个布局，由convert绑定数据。
 */
public abstract class BaseRcvAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mList;

    public BaseRcvAdapter(Context context, int layoutId, List<T> mList) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        // The list is kept by reference, so the caller can change it and then notify the adapter;
        // it must not be null, since getItemCount calls size on it.
        this.mList = mList;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public abstract void convert(BaseViewHolder holder, int position, T t);
}
