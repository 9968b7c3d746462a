// Stand-in for the commons ad wrappers (ad services are not rebuilt): no app-open ad is shown.
package com.evtaren.app.commons.ads;

import android.app.Application;

import com.evtaren.app.commons.AbstractPreferences;

public class AppOpenManager {

    public static void create(Application application, String adUnitId,
                              AbstractPreferences preferences) {
    }
}
