// Stand-in for MaterialRefreshLayout (com.cjj, JCenter-only, not served here): a FrameLayout
// around one scrolling child. Pulling down further than the trigger distance while the child is at
// its top calls onRefresh; pulling up likewise at its bottom calls onRefreshLoadMore, where the
// layout's isLoadMore attribute is true. No new pull is taken until the caller calls finishRefresh/finishRefreshLoadMore. Nothing is animated.
package com.cjj;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {
    private static final int TRIGGER_DISTANCE_DP = 70;

    private final int mTouchSlop;
    private final float mTriggerDistance;
    private MaterialRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;
    private final boolean mLoadMore;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = TRIGGER_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        int isLoadMore = context.getResources().getIdentifier("isLoadMore", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{isLoadMore});
        mLoadMore = a.getBoolean(0, false);
        a.recycle();
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        mListener = listener;
    }

    public void finishRefresh() {
        mRefreshing = false;
    }

    public void finishRefreshLoadMore() {
        mLoadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            float dy = ev.getY() - mDownY;
            View child = getChildAt(0);
            return (dy > mTouchSlop && !child.canScrollVertically(-1))
                    || (mLoadMore && dy < -mTouchSlop && !child.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mListener != null
                && !mRefreshing && !mLoadingMore) {
            float dy = ev.getY() - mDownY;
            if (dy >= mTriggerDistance) {
                mRefreshing = true;
                mListener.onRefresh(this);
            } else if (dy <= -mTriggerDistance && mLoadMore) {
                mLoadingMore = true;
                mListener.onRefreshLoadMore(this);
            }
        }
        return true;
    }
}
