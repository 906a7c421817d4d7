// Small replacement for the LVCircularJump view of loadingviewlib (not served): a row of white
// dots that jump one after another once startAnim() is called.
package com.ldoublem.loadingviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LVCircularJump extends View {

    private static final int DOTS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mPhase;
    private ValueAnimator mAnimator;

    public LVCircularJump(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void startAnim() {
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1200);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) DOTS;
        float radius = Math.min(step, getHeight()) / 4;
        for (int i = 0; i < DOTS; i++) {
            // each dot jumps in its own fifth of the cycle
            float t = mPhase * DOTS - i;
            float jump = t > 0 && t < 1 ? (float) Math.sin(t * Math.PI) : 0;
            canvas.drawCircle(step * (i + 0.5f), getHeight() - radius - jump * (getHeight() - 2 * radius), radius, mPaint);
        }
    }
}
