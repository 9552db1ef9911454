/*
 * Sizes the list from its first row and lets a LinearSnapHelper settle each scroll on one row. The
 * row the snap helper finds is what getPickedPosition reports and what the listener gets each time
 * scrolling comes to rest. Instances come only from Builder, which defaults to three visible rows.
 * The RecyclerView reference is stored when the manager is attached to the window, and onMeasure
 * and onScrollStateChanged then use it.
 */
package com.zalterix.guesong.base.manager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : 选择器布局管理器
 *
 * A vertical list that shows maxItem rows and snaps a row to the middle; the middle row is the
 * picked one. Padding lets the first and last rows reach the middle.
 */
public final class PickerLayoutManager extends LinearLayoutManager {

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    /** 可见条目数 */
    private final int mMaxItem;
    private RecyclerView mRecyclerView;
    private OnPickerListener mListener;

    private PickerLayoutManager(Context context, int maxItem) {
        super(context, VERTICAL, false);
        mMaxItem = maxItem;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        mRecyclerView = recyclerView;
        // Lets rows draw into the top and bottom padding, so the rows above and below the picked
        // one are visible and not clipped.
        recyclerView.setClipToPadding(false);
        mSnapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // With auto-measure off, RecyclerView calls the onMeasure below instead of measuring by
        // laying out its children.
        return false;
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        if (state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // 以第一个条目的高度计算
        View itemView = recycler.getViewForPosition(0);
        measureChildWithMargins(itemView, widthSpec, heightSpec);
        int itemHeight = itemView.getMeasuredHeight();
        // The probe row goes back to the recycler so that layout can reuse it.
        recycler.recycleView(itemView);
        // Example: rows 40 px tall and maxItem 3 give padding 40 and height 120, so row 0 sits at
        // 40 to 80, in the middle. With 41 px and maxItem 4, 123 / 2 drops the half pixel and
        // gives 61.
        int padding = itemHeight * (mMaxItem - 1) / 2;
        mRecyclerView.setPadding(0, padding, 0, padding);
        setMeasuredDimension(chooseSize(widthSpec, itemView.getMeasuredWidth(), getMinimumWidth()),
                itemHeight * mMaxItem);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null) {
            mListener.onPicked(mRecyclerView, getPickedPosition());
        }
    }

    /**
     * 获取选中的位置
     */
    public int getPickedPosition() {
        View view = mSnapHelper.findSnapView(this);
        // 0 also stands for no snapped view, as with an empty list, so it can't be told apart from
        // the first row.
        return view == null ? 0 : getPosition(view);
    }

    public void setOnPickerListener(OnPickerListener listener) {
        mListener = listener;
    }

    public static final class Builder {

        private final Context mContext;
        private int mMaxItem = 3;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置可见条目数，单数时选中条目居中
         */
        public Builder setMaxItem(int maxItem) {
            mMaxItem = maxItem;
            return this;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(mContext, mMaxItem);
        }
    }

    public interface OnPickerListener {

        void onPicked(RecyclerView recyclerView, int position);
    }
}
