/*
 * Draws a horizontal track inset by the thumb radius at both ends, COUNT evenly spaced ticks and a
 * circular thumb. While a finger is down, mThumbX follows it freely. On release mThumbX is reset
 * to -1, so onDraw places the thumb at stopX(mCurrentPosition), and setPosition clamps the snapped
 * stop and notifies the listener.
 */
package cn.seldenor.apublic.shilibiaojumaster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Font size slider: a line with COUNT stops (0 = smallest) and a round thumb. Dragging moves the
 * thumb; on release it settles on the nearest stop and the listener gets that stop.
 */
public class FontSizeView extends View {
    /**
     * Stops run from 0 to COUNT - 1, so the default position 1 is the second-smallest size.
     */
    private static final int COUNT = 4;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mThumbRadius;
    private float mTickHeight;
    /**
     * -1 means no drag is in progress; any other value is the finger's live x in pixels, which is
     * always at least lineStart.
     */
    private float mThumbX = -1;
    private int mCurrentPosition = 1;
    private OnChangeCallbackListener mListener;

    public FontSizeView(Context context) {
        this(context, null);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The thumb radius and the tick half-height are scaled by density (12 dp and 6 dp) so the
        // view looks the same across screens.
        mThumbRadius = 12 * density;
        mTickHeight = 6 * density;
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(1 * density);
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setShadowLayer(2 * density, 0, 1 * density, Color.GRAY);
        // Shadow layers on shapes are drawn only by software rendering on older Android versions,
        // hence the software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height asks for the thumb diameter plus vertical padding plus one more radius; for
        // example, a 36 px radius with no padding asks for 108 px.
        int height = resolveSize((int) (mThumbRadius * 2 + getPaddingTop() + getPaddingBottom() + mThumbRadius), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float lineStart() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private float stopX(int position) {
        // Stops are evenly spaced: with lineStart 36, lineEnd 336 and COUNT 4, stop 2 lies at 36 +
        // 300 * 2 / 3 = 236.
        return lineStart() + (lineEnd() - lineStart()) * position / (COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(lineStart(), centerY, lineEnd(), centerY, mLinePaint);
        for (int i = 0; i < COUNT; i++) {
            float x = stopX(i);
            canvas.drawLine(x, centerY - mTickHeight, x, centerY + mTickHeight, mLinePaint);
        }
        float thumbX = mThumbX < 0 ? stopX(mCurrentPosition) : mThumbX;
        canvas.drawCircle(thumbX, centerY, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamping keeps the thumb on the track even when the finger slides past either end.
        float x = Math.max(lineStart(), Math.min(lineEnd(), event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // This keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                mThumbX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float step = (lineEnd() - lineStart()) / (COUNT - 1);
                // Rounds to the nearest stop: with step 100, a release 160 px from lineStart gives
                // round(1.6) = 2; a track of zero width keeps the current stop.
                int position = step > 0 ? Math.round((x - lineStart()) / step) : mCurrentPosition;
                mThumbX = -1;
                setPosition(position);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Puts the thumb on position (0 .. 3) and reports it to the listener.
     */
    public void setDefaultPosition(int position) {
        // This also fires the listener, so restoring a saved size reports that size back.
        setPosition(position);
    }

    private void setPosition(int position) {
        mCurrentPosition = Math.max(0, Math.min(COUNT - 1, position));
        invalidate();
        if (mListener != null) {
            mListener.onChangeListener(mCurrentPosition);
        }
    }

    public void setChangeCallbackListener(OnChangeCallbackListener listener) {
        this.mListener = listener;
    }

    public interface OnChangeCallbackListener {
        void onChangeListener(int position);
    }
}
