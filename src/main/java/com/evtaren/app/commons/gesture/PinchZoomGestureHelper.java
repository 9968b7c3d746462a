/*
 * Turns two-finger scale gestures into pinch and zoom callbacks on a PinchZoomListener. The
 * constructor puts a touch listener on the view that passes every event to a ScaleGestureDetector.
 * A caller can also feed events itself through onMotionEvent. ScaleListener sorts each scale step
 * by direction. destroy removes the touch listener and clears the fields, and after that
 * onMotionEvent returns false.
 */
package com.evtaren.app.commons.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.evtaren.app.commons.DestroyUtil;

public class PinchZoomGestureHelper implements DestroyUtil.Destroyable {
    public View view;
    public ScaleGestureDetector scaleDetector;
    public PinchZoomListener listener;
    public Context context;
    public View.OnTouchListener touchListener;

    public PinchZoomGestureHelper(Context context, View view, PinchZoomListener listener) {
        this.listener = listener;
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.context = context;
        this.touchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return PinchZoomGestureHelper.this.scaleDetector.onTouchEvent(event);
            }
        };
        this.view = view;
        // The view may be null; then the detector only gets the events passed in through
        // onMotionEvent.
        if (this.view != null) {
            this.view.setOnTouchListener(this.touchListener);
        }
    }

    public void destroy() {
        this.listener = null;
        this.scaleDetector = null;
        this.touchListener = null;
        this.context = null;
        if (this.view != null) {
            this.view.setOnTouchListener(null);
            this.view = null;
        }
    }

    public boolean onMotionEvent(MotionEvent ev) {
        if (this.scaleDetector == null) {
            return false;
        }
        return this.scaleDetector.onTouchEvent(ev);
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public ScaleListener() {
        }

        public boolean onScale(ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();
            // A step within 5% of 1.0 is ignored: a factor of 0.97 gives 0.03, which is not above
            // 0.05. Returning false lets the detector keep adding up movement until a step passes
            // the threshold.
            boolean pastThreshold = Math.abs(scale - 1.0f) > 0.05f;
            if (pastThreshold) {
                // A factor below 1 means the fingers moved together, so 0.9 reports onPinch. A
                // factor above 1, such as 1.08, reports onZoom.
                if (scale < 1.0f) {
                    PinchZoomGestureHelper.this.listener.onPinch();
                } else {
                    PinchZoomGestureHelper.this.listener.onZoom();
                }
            }
            return pastThreshold;
        }
    }
}
