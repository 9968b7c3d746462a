package com.evtaren.app.uklottery.core;

/**
 * Callback interface with one method, sessionReady, that takes no arguments and returns nothing.
 */
public interface CheckSessionListener {
    void sessionReady();
}
