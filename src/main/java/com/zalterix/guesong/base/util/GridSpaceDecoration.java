/*
 * Spaces items of a RecyclerView grid evenly by setting per-item offsets; the drawing hooks are
 * empty, so only spacing changes.
 */
package com.zalterix.guesong.base.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public GridSpaceDecoration(int space){
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // The cast needs the parent to use a GridLayoutManager; any other layout manager throws
        // ClassCastException.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

        // With spanCount 3, positions 2, 5 and 8 get a right margin; since every item gets left
        // and bottom, gaps between items are one space and outer edges match.
        if ((position + 1) % spanCount == 0) {// 最后一列，设置右边距
            outRect.right = mSpace;
        }

        if (position < spanCount) {// 第一行，设置上边距
            outRect.top = mSpace;
        }

        outRect.bottom = mSpace;
        outRect.left = mSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }
}
