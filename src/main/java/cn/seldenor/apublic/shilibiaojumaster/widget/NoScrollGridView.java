/*
 * Grid view that measures itself tall enough to show every row, for use inside a scrolling parent.
 */
package cn.seldenor.apublic.shilibiaojumaster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's 30 size bits can hold; with
     * AT_MOST the grid sums its rows up to that bound, so it reports its full content height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { int expandSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST ); super.onMeasure( widthMeasureSpec, expandSpec ); }
}
