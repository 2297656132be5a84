/*
 * Watches raw touch events to record the Y where a gesture started and where it now is. During
 * layout it finds its first ListView child and takes that list's scroll callbacks. Both a finger
 * lift and every scroll callback ask canLoad, which needs a listener, no load or refresh already
 * running, the last adapter row on screen and an upward drag of at least the touch slop. loadData
 * sets the loading flag before it calls the listener, so repeated scroll callbacks cannot fire it
 * again until setLoading(false) clears the flag and the stored drag.
 */
package com.vellalor.client.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新（SwipeRefreshLayout）加上拉加载更多：子ListView已滑到最后一行且手指上拉时回调OnLoadListener，
 * 加载中在列表底部显示"正在加载..."，调用方用setLoading(false)收起。
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * System touch slop in pixels, the smallest upward drag that counts as a pull-up.
     */
    private final int touchSlop;
    private final TextView footerView;
    private ListView listView;
    private OnLoadListener onLoadListener;
    private boolean isLoading = false;
    /**
     * Records whether footerView is attached, so it is added or removed only once however often
     * setLoading is called.
     */
    private boolean footerShown = false;
    private float downY;
    private float lastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerView = new TextView(context);
        footerView.setText("正在加载...");
        footerView.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        footerView.setPadding(0, pad, 0, pad);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are added after construction, so the search waits for layout and stops once a
        // list has been found.
        if (listView == null) {
            findListView();
        }
    }

    private void findListView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only a ListView that is a direct child is found, and the first one wins.
            if (child instanceof ListView) {
                listView = (ListView) child;
                listView.setOnScrollListener(this);
                return;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;
        }
        // The event always goes on to the normal dispatch; the load check only observes it.
        return super.dispatchTouchEvent(event);
    }

    private boolean isBottom() {
        if (listView == null) {
            return false;
        }
        ListAdapter adapter = listView.getAdapter();
        // An empty adapter never counts as the bottom; with 20 rows, position 19 must be on
        // screen.
        return adapter != null && adapter.getCount() > 0
                && listView.getLastVisiblePosition() == adapter.getCount() - 1;
    }

    private boolean isPullUp() {
        // Example: downY 500, lastY 480 and slop 16 give 20 >= 16, which is a pull-up; a downward
        // drag gives a negative value.
        return downY - lastY >= touchSlop;
    }

    private boolean canLoad() {
        return onLoadListener != null && !isLoading && !isRefreshing() && isBottom() && isPullUp();
    }

    private void loadData() {
        setLoading(true);
        onLoadListener.onLoad();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * 显示/收起底部的加载提示
     */
    public void setLoading(boolean loading) {
        if (listView == null) {
            findListView();
        }
        isLoading = loading;
        if (listView != null) {
            if (loading && !footerShown) {
                // The footer is added with no data and cannot be selected.
                listView.addFooterView(footerView, null, false);
                footerShown = true;
            } else if (!loading && footerShown) {
                listView.removeFooterView(footerView);
                footerShown = false;
            }
        }
        if (!loading) {
            // Zeroing both coordinates makes the drag distance 0, so scroll callbacks after a load
            // cannot start another one until a new gesture pulls up.
            downY = 0;
            lastY = 0;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll callbacks repeat the check so that a fling reaching the end after the finger
        // lifts can still load, using the drag recorded for that gesture.
        if (canLoad()) {
            loadData();
        }
    }
}
