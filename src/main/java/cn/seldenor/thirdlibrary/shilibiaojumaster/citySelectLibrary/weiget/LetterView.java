package cn.seldenor.thirdlibrary.shilibiaojumaster.citySelectLibrary.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index bar. The labels set with setB are spread evenly from top to bottom. Touching or
 * sliding over a label reports it once to the listener, again only when another label is
 * reached; the touched label is drawn highlighted until the finger lifts.
 */
public class LetterView extends View {

    private static final int TEXT_COLOR = 0xff666666;
    private static final int TEXT_COLOR_CHOSEN = 0xff3399ff;

    private String[] b = new String[0];
    private int choose = -1;
    private OnTouchLetterChangedListener onTouchingLetterChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
    }

    public void setB(String[] b) {
        this.b = b;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (b.length == 0) {
            return;
        }
        float singleHeight = (float) getHeight() / b.length;
        float textSize = Math.min(maxTextSize, singleHeight * 0.7f);
        float x = getWidth() / 2f;
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? TEXT_COLOR_CHOSEN : TEXT_COLOR);
            paint.setFakeBoldText(i == choose);
            // A label wider than the bar (e.g. two characters) is drawn smaller to fit.
            paint.setTextSize(textSize);
            float width = paint.measureText(b[i]);
            if (width > getWidth()) {
                paint.setTextSize(textSize * getWidth() / width);
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            float y = singleHeight * i + singleHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(b[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) (event.getY() / getHeight() * b.length);
                if (index != choose && index >= 0 && index < b.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.touchLetterChanged(b[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnTouchLetterChangedListener {
        void touchLetterChanged(String s);
    }
}
