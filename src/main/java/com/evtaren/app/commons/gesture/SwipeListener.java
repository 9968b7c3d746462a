package com.evtaren.app.commons.gesture;

/**
 * The four swipe directions that SwipeHelper reports.
 */
public interface SwipeListener {
    void onDownToUp();

    void onUpToDown();

    void onLeftToRight();

    void onRightToLeft();
}
