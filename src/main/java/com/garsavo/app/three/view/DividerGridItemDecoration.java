/*
 * Draws list dividers below and to the right of each visible child of a RecyclerView grid, and
 * reserves matching space around each item. onDraw paints the horizontal strips first, then the
 * vertical ones, using one theme drawable whose bounds are reset before each draw. getItemOffsets
 * uses the span count and the adapter item count to decide whether an item sits in the last row or
 * last column, and leaves out the offset on that side. The footer count given to the constructor
 * only shortens the horizontal pass, so that many trailing attached children get no bottom strip.
 */
package com.garsavo.app.three.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import android.util.Log;

/**
 * 列表divider
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    /**
     * Number of trailing attached children that get no horizontal divider; 0 draws one under every
     * child.
     */
    private  int footerCount=0;

    public DividerGridItemDecoration(Context context,int  footer) {
        footerCount=footer;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Log.i("Main", "state:"+state.getItemCount());
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    /**
     * Returns the column count for grid and staggered layout managers, and -1 for any other
     * manager.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        // Subtracting footerCount stops the loop early; with 8 children and a footer of 2, only
        // children 0 to 5 are drawn.
        for (int i = 0; i < childCount-footerCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // Adding the divider width carries the strip across the gap to the child's right, so
            // the horizontal and vertical strips meet.
            final int right = child.getRight() + params.rightMargin +divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left+divider.getIntrinsicHeight() ;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private boolean isRightEdge(RecyclerView parent, int pos, int spanCount,
                                int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // 如果是最后一列，则不需要绘制右边
        if (layoutManager instanceof GridLayoutManager) {
            // For a vertical grid, a position whose next index is a multiple of spanCount ends a
            // row; with 3 spans these are positions 2, 5 and 8.
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // The last column counts as the right edge, whether it is full or not.
                childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
                // childCount now holds the index of the first item in the last column; with 9
                // items and 3 spans, 9 % 3 is 0, so the cut is 3 and items 6 to 8 match.
                if (pos >= childCount)
                    return true;
            }
        }
        return false;
    }

    private boolean isBottomEdge(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The last row counts as the bottom edge, whether it is full or not.
            childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            // Same last-row arithmetic: 7 items in 3 columns leave 7 % 3 = 1, the count drops to
            // 6, and only position 6 is on the bottom edge.
            if (pos >= childCount)
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
                if (pos >= childCount)
                    return true;
            } else {
                // In a horizontal staggered grid each span is a row, so the last span of each
                // column is at the bottom.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

        int spanCount = getSpanCount(parent);
        // Uses the adapter's full item count, not the attached children, so the edge tests work on
        // adapter positions.
        int childCount = parent.getAdapter().getItemCount();
        // The bottom-edge test runs first, so an item in both the last row and the last column
        // takes the right-offset-only branch.
        if (isBottomEdge(parent,itemPosition, spanCount, childCount))// 如果是最后一行，则不需要绘制底部
        {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (isRightEdge(parent,itemPosition, spanCount, childCount))// 如果是最后一列，则不需要绘制右边
        {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(),
                    divider.getIntrinsicHeight());
        }
    }
}
