// Stand-in for the SwipeToLoadLayout library: a header, the target and a footer stacked; pull down refreshes, pull up loads more.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class SwipeToLoadLayout extends LinearLayout {
    private View header;
    private View target;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadMoreEnabled = true;
    private final int touchSlop;
    private float downY;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = child("swipe_refresh_header");
        target = child("swipe_target");
        footer = child("swipe_load_more_footer");
        if (target != null && target.getParent() == this) {
            // The target fills the space the header and footer leave.
            target.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        show(header, false);
        show(footer, false);
    }

    private View child(String idName) {
        return findViewById(getResources().getIdentifier(idName, "id", getContext().getPackageName()));
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            setLoadingMore(false);
        }
    }

    public void setRefreshing(boolean refresh) {
        if (refresh && refreshing) {
            return;
        }
        refreshing = refresh;
        show(header, refresh);
        if (refresh) {
            // Like the header's slide-in, the callback comes a moment later.
            post(new Runnable() {
                @Override
                public void run() {
                    if (refreshing && refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
        }
    }

    public void setLoadingMore(boolean loadMore) {
        if (loadMore && (loadingMore || !loadMoreEnabled)) {
            return;
        }
        loadingMore = loadMore;
        show(footer, loadMore);
        if (loadMore) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (loadingMore && loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && target != null) {
            // Refresh starts as soon as the pull passes the touch slop, and the header is only
            // shown or hidden. The SwipeToLoadLayout library instead drags the header with the
            // finger and refreshes only on release past a trigger distance.
            float dy = ev.getY() - downY;
            // A pull down at the top of the target refreshes; a pull up at its bottom loads more.
            if (dy > touchSlop && refreshListener != null && !refreshing && !ViewCompat.canScrollVertically(target, -1)) {
                setRefreshing(true);
                return true;
            }
            if (-dy > touchSlop && loadMoreListener != null && loadMoreEnabled && !loadingMore
                    && !ViewCompat.canScrollVertically(target, 1)) {
                setLoadingMore(true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
