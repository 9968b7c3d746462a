/*
 * A progress bar that paints a line of text centred over itself and can run an endless progress
 * animation on a background thread. Text, colour and size come from XML attributes when given and
 * can be changed later. The setters and onDraw use the object's lock around these fields.
 * startInfiniteMode starts a task that advances the progress and reschedules itself every second
 * while the mode is on and the view is visible.
 */
package com.evtaren.app.uklottery.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.evtaren.app.uklottery.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Custom ProgressBar
 * <p/>
 * Includes the option of showing text over the progress bar
 */
public final class TextProgressBar extends ProgressBar {

    public String text = "";
    public int textColor = 0xFF000000;
    /**
     * Default only when the bar is built without attributes; XML inflation with no textSize
     * attribute sets 18 instead.
     */
    public float textSize = 15;
    public boolean infiniteMode;
    public ScheduledExecutorService executor;

    public TextProgressBar(Context context) {
        super(context);
        initExecutor();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
        initExecutor();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttrs(attrs);
        initExecutor();
    }

    private void setAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typeArray =
                    getContext().obtainStyledAttributes(attrs, R.styleable.TextProgressBar, 0, 0);
            // A missing text attribute gives null, which setText turns into an empty string.
            setText(typeArray.getString(R.styleable.TextProgressBar_text));
            setTextColor(typeArray.getColor(R.styleable.TextProgressBar_textColor, 0xFF000000));
            setTextSize(typeArray.getDimension(R.styleable.TextProgressBar_textSize, 18));
            typeArray.recycle();
        }
    }

    public final void initExecutor() {
        // Each instance owns one worker thread that runs the progress loop. It is shut down when
        // the bar leaves its window and made again, with the loop, when the bar comes back.
        executor = Executors.newScheduledThreadPool(1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executor.isShutdown()) {
            initExecutor();
            // Restarts the loop that shutdownNow cancelled on detach, if the mode was still on.
            if (infiniteMode) {
                startInfiniteMode();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Centres the text's measured box rather than its baseline. In a 200-pixel-wide view,
        // bounds centred at x 40 draw from x 60. In a 40-pixel-high view, glyph bounds from -12 to
        // 0 put the baseline at y 26.
        int x = (getWidth() / 2) - bounds.centerX();
        int y = (getHeight() / 2) - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }

    public synchronized void setText(String text) {
        if (text != null) {
            this.text = text;
        } else {
            this.text = "";
        }

        // Uses postInvalidate rather than invalidate, so the setters also work when called off the
        // UI thread.
        this.postInvalidate();
    }

    public synchronized void setTextColor(int textColor) {
        this.textColor = textColor;
        this.postInvalidate();
    }

    public synchronized void setTextSize(float textSize) {
        this.textSize = textSize;
        this.postInvalidate();
    }

    /**
     * Execute a continuous update loop for a 'pending progress' animation
     */
    public void startInfiniteMode() {
        this.infiniteMode = true;

        Runnable progressUpdater = new Runnable() {
            @Override
            public void run() {
                int currentProgress = getProgress();
                // Steps by 11 and wraps: 0, 11, 22 up to 99, then (109 % 100) + 1 = 10, then 21,
                // so the value changes on every tick.
                setProgress((currentProgress + 10) % 100 + 1);
                // Once the mode is off or the view is not visible, the task simply stops; a later
                // startInfiniteMode submits a fresh one.
                if (TextProgressBar.this.infiniteMode &&
                        getVisibility() == View.VISIBLE) {
                    executor.schedule(this, 1, TimeUnit.SECONDS);
                }
            }
        };

        executor.submit(progressUpdater);
    }

    /**
     * Pauses the 'pending progress' animation
     */
    public void stopInfiniteMode() {
        // Takes effect at the next tick, because the running task checks this flag before
        // rescheduling.
        this.infiniteMode = false;
    }
}
