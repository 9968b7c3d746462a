/*
 * Detects flings in four directions on a view and reports them to a SwipeListener. The constructor
 * attaches a GestureDetector driven by FlingListener and installs a touch listener on the view
 * that forwards each event to it. Callers can also push events through onMotionEvent.
 * FlingListener decides first whether the fling is vertical or horizontal. Then it uses the sign
 * of the travel and a minimum speed to pick one of four callbacks. destroy detaches the view and
 * clears the fields, and after that onMotionEvent returns false.
 */
package com.evtaren.app.commons.gesture;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evtaren.app.commons.DestroyUtil;

public class SwipeHelper implements DestroyUtil.Destroyable {
    public static final String TAG = SwipeHelper.class.getSimpleName();
    public GestureDetector gestureDetector;
    public View view;
    public View.OnTouchListener touchListener;

    public SwipeListener listener;

    public SwipeHelper(Context context, View view, SwipeListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new FlingListener());
        this.touchListener =  (v, event) -> SwipeHelper.this.gestureDetector.onTouchEvent(event);
        if (view != null) {
            this.view = view;
            this.view.setOnTouchListener(touchListener);
        }
    }

    public void destroy() {
        if (view != null) {
            this.view.setOnTouchListener(null);
            this.view = null;
        }
        gestureDetector = null;
        touchListener = null;
        listener = null;
    }

    public boolean onMotionEvent(MotionEvent ev) {
        if (this.gestureDetector == null) {
            return false;
        }
        return this.gestureDetector.onTouchEvent(ev);
    }

    public class FlingListener extends GestureDetector.SimpleOnGestureListener {
        public FlingListener() {
        }

        /**
         * Claiming the down event makes the touch listener consume it, so the view keeps getting
         * the rest of the gesture and a fling can be detected.
         */
        public boolean onDown(MotionEvent e) {
            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // Vertical travel above 250 px makes this a vertical fling. It then needs
                // horizontal drift of at most 250 px, or nothing is reported. For example, dy=300
                // with dx=100 passes.
                if (Math.abs(e1.getY() - e2.getY()) > 250.0f) {
                    if (Math.abs(e1.getX() - e2.getX()) <= 250.0f) {
                        // Inside this branch the 120 px distance always holds because the travel
                        // is already over 250, so the speed above 200 px/s is the check that
                        // decides. A downward move reports onUpToDown.
                        if (e2.getY() - e1.getY() > 120.0f && Math.abs(velocityY) > 200.0f) {
                            if (SwipeHelper.this.listener != null) {
                                SwipeHelper.this.listener.onUpToDown();
                            }
                        } else if (e1.getY() - e2.getY() > 120.0f && Math.abs(velocityY) > 200.0f && SwipeHelper.this.listener != null) {
                            SwipeHelper.this.listener.onDownToUp();
                        }
                    }
                } else if (e1.getX() - e2.getX() > 120.0f && Math.abs(velocityX) > 200.0f) {
                    if (SwipeHelper.this.listener != null) {
                        SwipeHelper.this.listener.onRightToLeft();
                    }
                } else if (e2.getX() - e1.getX() > 120.0f && Math.abs(velocityX) > 200.0f && SwipeHelper.this.listener != null) {
                    SwipeHelper.this.listener.onLeftToRight();
                }
            } catch (Exception e) {
                Log.e(TAG, "onFling", e);
            }
            // Always returns false, even after a callback, so the fling is never reported as
            // consumed.
            return false;

        }
    }
}
