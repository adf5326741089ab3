/*
 * Draws a circular countdown: a filled disc, a background ring, a clockwise arc from the top sized
 * by the remaining time, and the remaining whole seconds in the middle. setMaxProgress sets the
 * duration, and start launches a worker thread that recomputes the remaining time about every 40
 * ms, requests redraws, and posts the callback to the main thread at zero.
 */
package com.talvavia.libad.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talvavia.libad.R;

public class CountDownView extends View {

    private Paint paint;
    private float ringThick;
    private RectF rectF;
    /**
     * maxProgress and currentProgress are both in milliseconds; currentProgress counts down from
     * maxProgress and may end slightly below zero.
     */
    private int maxProgress;
    private int currentProgress;
    private int ringBackColor;
    private int ringFrontColor;
    private int textSize;
    private int textColor;
    private int ringCircleColor;

    /**
     * This handler is bound to the main looper, so the finish callback runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Rect rect;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.countDownView);
        // Each attribute falls back to 0 when unset, which means no ring thickness, transparent
        // colors and zero text size.
        ringThick = typedArray.getDimension(R.styleable.countDownView_countdownview_ring_thick, 0);
        ringBackColor = typedArray.getColor(R.styleable.countDownView_countdownview_ring_back_color, 0);
        ringFrontColor = typedArray.getColor(R.styleable.countDownView_countdownview_ring_front_color, 0);
        textSize = typedArray.getDimensionPixelOffset(R.styleable.countDownView_countdownview_ring_text_size,0);
        textColor = typedArray.getColor(R.styleable.countDownView_countdownview_ring_text_color, 0);
        ringCircleColor = typedArray.getColor(R.styleable.countDownView_countdownview_ring_circle_color, 0);
        typedArray.recycle();

        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setDither(true);
        paint.setStrokeWidth(ringThick);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        rectF = new RectF();
        rect = new Rect();
    }

    public void setMaxProgress(int maxProgress){
        // Seconds become milliseconds, so 5 gives 5000; inputs above about 2.1 million seconds
        // overflow int.
        this.maxProgress = maxProgress * 1000;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("adtime", "do draw");
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The radius is inset by the stroke thickness so the ring, which is centered on this
        // radius, stays inside the view.
        float radius = (getWidth() / 2f) - ringThick;

        // 圆圈背景
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ringCircleColor);
        // The disc uses half the width as its radius, which assumes a square view.
        canvas.drawCircle(centerX, centerY, centerX, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringBackColor);
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringFrontColor);
        rectF.set(ringThick, ringThick, getWidth() - ringThick, getHeight() - ringThick);

        if(maxProgress != 0) {
            // The sweep is the remaining fraction of 360 degrees, starting at the top: 2500 ms
            // left of 5000 draws 180 degrees. The arc is skipped while no duration is set.
            canvas.drawArc(rectF, -90, 360f / (maxProgress) * currentProgress, false, paint);
        }

        paint.setStyle(Paint.Style.FILL);

        // 中间的数字
        String text = String.valueOf(currentProgress / 1000 + 1);
        paint.getTextBounds(text, 0, text.length(), rect);
        int textHeight = rect.height();
        paint.setColor(textColor);
        paint.setFakeBoldText(true);
        // Half the measured text height is added to centerY so the glyphs sit vertically centered.
        canvas.drawText(text, centerX , textHeight / 2 + centerY, paint);
    }

    public void start(final Runnable callback) {
        setVisibility(View.VISIBLE);
        currentProgress = maxProgress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                while (currentProgress > 0) {
                    // The remaining time comes from elapsed wall-clock time rather than from
                    // counting sleeps, so a late wake-up does not slow the countdown.
                    currentProgress = maxProgress - (int) (System.currentTimeMillis() - start);
                    Log.i("adtime", "time:" + currentProgress);
                    postInvalidate();
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // With maxProgress at 0 the loop never runs, and the callback is posted at once.
                if(callback != null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.run();
                        }
                    });
                }
            }
        }).start();
    }

    
}
