/*
 * RecyclerView decoration that splits the horizontal spacing across grid columns so every item
 * gets the same total side inset. It adds vertical spacing above every row except the first, and
 * for non-grid layouts the span count is 1, so side insets are 0.
 */
package com.dorreno.lib_base.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目间距：水平间距只加在列之间，垂直间距加在行之间
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontal;
    private final int mVertical;

    public SpacesItemDecoration(int horizontal, int vertical) {
        mHorizontal = horizontal;
        mVertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = position % spanCount;
        outRect.left = column * mHorizontal / spanCount;
        // Example with 3 columns and spacing 30: column 0 gets left 0 and right 20, column 1 gets
        // left 10 and right 10, column 2 gets left 20 and right 0. Each gap between columns
        // therefore adds up to 30.
        outRect.right = mHorizontal - (column + 1) * mHorizontal / spanCount;
        outRect.top = position >= spanCount ? mVertical : 0;
    }
}
