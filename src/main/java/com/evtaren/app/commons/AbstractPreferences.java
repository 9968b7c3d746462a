package com.evtaren.app.commons;

import android.content.Context;

/**
 * Base of an app's preferences.
 */
public abstract class AbstractPreferences {

    public AbstractPreferences(Context context) {
    }
}
