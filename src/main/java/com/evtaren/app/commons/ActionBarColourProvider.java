package com.evtaren.app.commons;

/**
 * A screen that gives the action bar its own colour.
 */
public interface ActionBarColourProvider {
    int getActionBarColour();
}
