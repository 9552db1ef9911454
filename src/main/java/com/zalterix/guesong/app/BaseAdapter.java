/*
 * RecyclerView adapter base in which each ViewHolder binds itself by position. The adapter
 * remembers the RecyclerView it is attached to, and the layout-id ViewHolder constructor uses it
 * as the inflation parent.
 */
package com.zalterix.guesong.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : RecyclerView 适配器技术基类
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Used only to get the LayoutInflater for item views.
     */
    private final Context mContext;
    /** 绑定的 RecyclerView，用作条目布局的父布局 */
    private RecyclerView mRecyclerView;

    public BaseAdapter(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Binding is passed to the holder, so each ViewHolder subclass fills its own views in
        // onBindView.
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Recorded here so holders inflated later get the list as their parent.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Cleared on detach, so holders made afterwards inflate with a null parent.
        mRecyclerView = null;
    }

    /**
     * 条目 ViewHolder
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@LayoutRes int id) {
            // The parent supplies layout params while attach is false, so the list adds the view
            // itself; with a null parent the root's layout params are dropped.
            this(LayoutInflater.from(mContext).inflate(id, mRecyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBindView(int position);

        public <V extends View> V findViewById(@IdRes int id) {
            // The return type is inferred from the target, so a wrong type fails only at the cast
            // when the view is used.
            return itemView.findViewById(id);
        }
    }
}
