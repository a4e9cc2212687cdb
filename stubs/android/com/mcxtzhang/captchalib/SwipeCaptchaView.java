// Stand-in for SwipeCaptchaView (com.mcxtzhang, JitPack-only, not served here): an image with a
// square gap at a random place on it and a piece the user slides along by setCurrentSwipeValue;
// matchCaptcha succeeds when the piece is within a few dp of the gap.
package com.mcxtzhang.captchalib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

public class SwipeCaptchaView extends ImageView {
    private static final int MATCH_DEVIATION_DP = 3;

    private final Random mRandom = new Random();
    private final Paint mGapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPiecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMatchDeviation;
    private int mCaptchaSize;
    private int mCaptchaX;
    private int mCaptchaY;
    private int mDragX;
    private OnCaptchaMatchCallback mCallback;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMatchDeviation = MATCH_DEVIATION_DP * context.getResources().getDisplayMetrics().density;
        mGapPaint.setColor(Color.argb(160, 0, 0, 0));
        mPiecePaint.setColor(Color.argb(200, 255, 255, 255));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createCaptcha();
    }

    /**
     * Puts the gap at a new random place, a quarter of the height in size, in the right part of
     * the image so the piece always has to move.
     */
    private void createCaptcha() {
        mCaptchaSize = getHeight() / 4;
        int range = getWidth() - 2 * mCaptchaSize;
        mCaptchaX = mCaptchaSize + (range > 0 ? mRandom.nextInt(range) : 0);
        mCaptchaY = getHeight() > mCaptchaSize ? mRandom.nextInt(getHeight() - mCaptchaSize) : 0;
        mDragX = 0;
        invalidate();
    }

    public SwipeCaptchaView setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Puts the piece back at the start.
     */
    public void resetCaptcha() {
        mDragX = 0;
        invalidate();
    }

    public void setCurrentSwipeValue(int value) {
        mDragX = value;
        invalidate();
    }

    public int getMaxSwipeValue() {
        return Math.max(0, getWidth() - mCaptchaSize);
    }

    public void matchCaptcha() {
        if (mCallback == null) {
            return;
        }
        if (Math.abs(mDragX - mCaptchaX) < mMatchDeviation) {
            mCallback.matchSuccess(this);
        } else {
            mCallback.matchFailed(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(mCaptchaX, mCaptchaY, mCaptchaX + mCaptchaSize, mCaptchaY + mCaptchaSize, mGapPaint);
        canvas.drawRect(mDragX, mCaptchaY, mDragX + mCaptchaSize, mCaptchaY + mCaptchaSize, mPiecePaint);
    }

    public interface OnCaptchaMatchCallback {

        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }
}
