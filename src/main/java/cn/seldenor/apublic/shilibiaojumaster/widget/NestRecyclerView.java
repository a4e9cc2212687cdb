/*
 * Vertical list for use inside another scrolling parent: it uses a linear layout, turns off nested
 * scrolling and measures to its full content height.
 */
package cn.seldenor.apublic.shilibiaojumaster.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class NestRecyclerView extends RecyclerView {
    public NestRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setNestedScrollingEnabled(false);
    }
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // UNSPECIFIED with size 0 lets the list take the height its items need, whatever height
        // the parent offers.
        int newHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthSpec, newHeightSpec);  // Set to not scrollable.
    }
}
