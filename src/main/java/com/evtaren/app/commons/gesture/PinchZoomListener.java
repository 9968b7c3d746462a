package com.evtaren.app.commons.gesture;

/**
 * Called by PinchZoomGestureHelper when two fingers close (pinch) or spread (zoom).
 */
public interface PinchZoomListener {
    void onPinch();

    void onZoom();
}
