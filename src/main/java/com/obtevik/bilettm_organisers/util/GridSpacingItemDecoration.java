/*
 * Adds even gaps around items in a grid of spanCount columns. Each side's offset is worked out
 * from the item's column, so the space between neighbours adds up to spacing.
 */
package com.obtevik.bilettm_organisers.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position

        // Items are placed row by row, so the remainder gives the column; with 3 columns, position
        // 4 is column 1.
        int column = position % spanCount;

        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left 30, 20, 10 and right
            // 10, 20, 30. Each inner gap is 10+20=30, and both outer edges get 30. Integer
            // division runs after the multiply.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets top spacing; every item gets bottom spacing, which gives the
            // row gaps.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // With spanCount 3 and spacing 30, left is 0, 10, 20 and right is 20, 10, 0. The outer
            // edges get no space, and each inner gap is still 30.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Every row except the first gets top spacing, so there is no space above the grid or
            // below it.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
