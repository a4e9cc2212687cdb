/*
 * Horizontal scroll view that reports each scroll change to one listener as reaching the left
 * edge, reaching the right edge, or scrolling in between, judged against its last child.
 */
package cn.seldenor.apublic.shilibiaojumaster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MyView extends HorizontalScrollView {
    private OnScrollListener1 onScrollListener;

    public MyView(Context context) {
        super(context);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        int childCount = getChildCount();
        View lastChild = getChildAt(childCount - 1);
        // onLeft fires when scroll X equals the last child's left edge, onRight when its right
        // edge equals width plus scroll X: right 1000, width 400, scroll X 600 gives 1000 - 1000 =
        // 0, so onRight.
        if (onScrollListener == null) {
            // No listener set: nothing to report.
        } else if (lastChild.getLeft() - getScrollX() == 0) {
            onScrollListener.onLeft();
        } else if (lastChild.getRight() - (getWidth() + getScrollX()) == 0) {
            onScrollListener.onRight();
        } else {
            onScrollListener.onScroll();
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollListener1{
    /**
     * @获取 Scroll 状态 的回调
     */
        void onLeft();
        void onRight();
        void onScroll();
    }

    public void setOnScrollListener(OnScrollListener1 onScrollListener){
        this.onScrollListener = onScrollListener;
    }
}
