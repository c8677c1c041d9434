// Small replacement for CarouselLayoutManager's centring (see CarouselLayoutManager): when a
// scroll comes to rest, the item nearest the centre is scrolled to the centre.
package com.mig35.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * When scrolling goes idle, smooth-scrolls by the signed offset of the child whose middle lies
 * nearest the centre, unless that offset is zero.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || manager == null || manager.getChildCount() == 0) return;
        boolean horizontal = manager.canScrollHorizontally();
        int centre = (horizontal ? recyclerView.getWidth() : recyclerView.getHeight()) / 2;
        int nearest = Integer.MAX_VALUE;
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            int offset = (horizontal ? child.getLeft() + child.getRight() : child.getTop() + child.getBottom()) / 2 - centre;
            if (Math.abs(offset) < Math.abs(nearest)) nearest = offset;
        }
        if (nearest != 0) {
            if (horizontal) recyclerView.smoothScrollBy(nearest, 0);
            else recyclerView.smoothScrollBy(0, nearest);
        }
    }
}
