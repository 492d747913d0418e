/*
 * Reserves a band under every item of a RecyclerView and paints the divider drawable into it on
 * each draw pass, beneath the item views.
 */
package com.velnenex.servicestewardsimple.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable as a divider below each item, as tall as its intrinsic height.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mHeight;

    public GridItemDecoration(Context context, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // At least 1 pixel, because a color drawable reports an intrinsic height of -1; without
        // the floor no gap would be reserved.
        mHeight = Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom gets space, for every item including the last; no gap is added between
        // columns.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Begins after the bottom margin so the divider fills exactly the reserved band; it
            // spans only the child's width, so in a grid each column draws its own piece.
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(child.getLeft(), top, child.getRight(), top + mHeight);
            mDivider.draw(c);
        }
    }
}
