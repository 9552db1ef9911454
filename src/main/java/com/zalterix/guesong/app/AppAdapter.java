/*
 * Adds a data list to BaseAdapter; the item count and getItem both read that list, and setData
 * swaps it and redraws.
 */
package com.zalterix.guesong.app;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/**
 *    desc   : RecyclerView 适配器业务基类
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据 */
    private List<T> mDataSet;

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero items, so the list shows empty.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public void setData(List<T> data) {
        // Keeps the caller's list itself, so later changes to it show up only after a notify call.
        mDataSet = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataSet;
    }

    public T getItem(int position) {
        // position must be below getItemCount(); with no list set there is nothing to read.
        return mDataSet.get(position);
    }
}
