package cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.adapter.ArrayWheelAdapter;
import cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.model.IPickerViewData;

/**
 * A vertical wheel of rows. The row on the centre line is the current item. Dragging moves the
 * rows, a fling keeps them running, and on release the nearest row settles on the centre line.
 * A cyclic wheel wraps from the last row to the first; otherwise it stops at both ends.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;
    private static final float LINE_SPACING = 2.0f;
    private static final int TEXT_COLOR_CENTER = 0xff2a2a2a;
    private static final int TEXT_COLOR_OUTER = 0xffa8a8a8;
    private static final int DIVIDER_COLOR = 0xffd5d5d5;

    private ArrayWheelAdapter<?> adapter;
    private boolean isLoop = true;
    private int currentItem;
    /**
     * How far, in px, the rows are moved past currentItem. Positive means towards later rows.
     * Always within half a row, since currentItem follows the row nearest to the centre.
     */
    private float offsetY;
    private float itemHeight;
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private int lastScrollerY;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintCenter.setColor(TEXT_COLOR_CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setColor(TEXT_COLOR_OUTER);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintDivider.setColor(DIVIDER_COLOR);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollRows(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -100000, 100000);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on a row above or below the centre brings that row to the centre.
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                if (rows != 0) {
                    scrollRows(rows * itemHeight - offsetY);
                }
                return true;
            }
        });
        setTextSize(16);
    }

    /**
     * The text size in sp. The row height follows it.
     */
    public void setTextSize(int size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        paintCenter.setTextSize(px);
        paintOuter.setTextSize(px);
        itemHeight = px * LINE_SPACING;
        requestLayout();
        invalidate();
    }

    /**
     * A current item past the end of the new rows moves to the last row.
     */
    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        offsetY = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.isLoop = cyclic;
        invalidate();
    }

    /**
     * Moves the wheel without telling the OnItemSelectedListener. An index outside the rows is
     * ignored.
     */
    public void setCurrentItem(int currentItem) {
        if (currentItem < 0 || currentItem >= getItemsCount()) {
            return;
        }
        scroller.forceFinished(true);
        this.currentItem = currentItem;
        offsetY = 0;
        invalidate();
    }

    /**
     * The row on the centre line, or 0 for an empty wheel.
     */
    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private String getItemText(int index) {
        Object item = adapter.getItem(index);
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    /**
     * Moves the rows by dy px and lets currentItem follow the row nearest to the centre. A wheel
     * that is not cyclic stops with its first or last row on the centre line.
     */
    private void scrollRows(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float total = currentItem * itemHeight + offsetY + dy;
        if (!isLoop) {
            float max = (count - 1) * itemHeight;
            if (total <= 0 || total >= max) {
                scroller.forceFinished(true);
            }
            total = Math.max(0, Math.min(total, max));
        }
        int item = Math.round(total / itemHeight);
        offsetY = total - item * itemHeight;
        currentItem = ((item % count) + count) % count;
        invalidate();
    }

    /**
     * Puts the current row exactly on the centre line and reports it.
     */
    private void settle() {
        offsetY = 0;
        invalidate();
        if (onItemSelectedListener != null && getItemsCount() > 0) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollRows(y - lastScrollerY);
            lastScrollerY = y;
        }
        if (scroller.isFinished()) {
            settle();
        } else {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxTextWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            maxTextWidth = Math.max(maxTextWidth, (int) paintCenter.measureText(getItemText(i)));
        }
        int desiredWidth = maxTextWidth + (int) itemHeight + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintDivider);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintDivider);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - offsetY;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(getItemText(index), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    /**
     * Told the row that settled on the centre line after a drag, fling or tap.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
