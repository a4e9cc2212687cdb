/*
 * Slide-to-confirm track: its first child is dragged horizontally with ViewDragHelper and, on
 * release, either settles at an end point and notifies a listener or springs back to its laid-out
 * start. onLayout records both points, the drag callback clamps and records the position, and
 * computeScroll drives the settle animation. The view needs at least one child from XML, read in
 * onFinishInflate.
 */
package cn.seldenor.apublic.shilibiaojumaster.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class SlideLockView extends LinearLayout {


    private ViewDragHelper viewDragHelper;

    private Point childPosition=new Point();
    private Point childEndPosition=new Point();
    private View child;
    private OnReleasedListener onReleasedListener;
    private int screenWidth;
    /**
     * Last left position proposed by the drag before clamping, read on release to choose the
     * outcome.
     */
    private int oldX;

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewDragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return true;//捕获指定子View，返回true可以捕获，false不能捕获
            }

            //记录拖动位置，并限制子View不能向左越过起点
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
               oldX = left;
                return Math.max(0, left);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                screenWidth = releasedChild.getMeasuredWidth();
                // Compares against the child's measured width minus 160 px: for a 600 px child, a
                // left above 440 completes, and the child settles with its left edge at its
                // laid-out right edge.
                if (oldX>screenWidth-160) {
                    viewDragHelper.settleCapturedViewAt(childEndPosition.x, childEndPosition.y);
                    invalidate();
                    if (onReleasedListener!= null) {
                        onReleasedListener.onReleased();
                    }
                }else {
                    setThum();
                }
                super.onViewReleased(releasedChild, xvel, yvel);
            }

        });
    }
    /**
     * settleCapturedViewAt throws unless the helper marks a release in progress, so the private
     * flag is set by reflection to allow calls outside onViewReleased; if reflection fails, the
     * error is printed and no settle starts.
     */
    public void setThum() {
        Class<? extends ViewDragHelper> aClass = viewDragHelper.getClass();
        try {
            Field mReleaseInProgress = aClass.getDeclaredField("mReleaseInProgress");
            mReleaseInProgress.setAccessible(true);
            if (!mReleaseInProgress.getBoolean(viewDragHelper)) {
                mReleaseInProgress.set(viewDragHelper,true);
            }

            viewDragHelper.settleCapturedViewAt(childPosition.x, childPosition.y);
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        child = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);
        // Consumes every event so the helper receives the rest of the gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both points are read after the child has been laid out, so they follow its layout bounds
        // rather than where it was dragged.
        super.onLayout(changed, l, t, r, b);
        //获取left、top、right
        childPosition.x =child.getLeft();
        childPosition.y = child.getTop();
        childEndPosition.x = child.getRight();
        childEndPosition.y = child.getTop();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Keeps redrawing while the settle animation has distance left; each redraw calls back
        // here.
        if (viewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public void setOnReleasedListener(OnReleasedListener listener){
        this.onReleasedListener = listener;
    }

    public interface OnReleasedListener {
        void onReleased();
    }
}
