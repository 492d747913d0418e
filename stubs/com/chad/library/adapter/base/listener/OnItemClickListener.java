// Stand-in for BaseRecyclerViewAdapterHelper's OnItemClickListener: turns taps and long presses on rows into calls.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector detector;
    private RecyclerView recyclerView;

    public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (detector == null || recyclerView != rv) {
            recyclerView = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return dispatch(e, false);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, true);
                }
            });
        }
        // Only watches the gesture; the rows and the list keep their own touch handling.
        detector.onTouchEvent(e);
        return false;
    }

    private boolean dispatch(MotionEvent e, boolean longPress) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // This stub passes the raw adapter position and fires on any row, whereas the library's
        // listener skips header, footer and empty-view rows and subtracts the adapter's header
        // count from the position.
        int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        if (longPress) {
            onItemLongClick(adapter, child, position);
        } else {
            SimpleOnItemClick(adapter, child, position);
        }
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
