// Stand-in for the commons ad wrappers (ad services are not rebuilt): shows no interstitial.
package com.evtaren.app.commons.ads;

import android.app.Activity;

import com.evtaren.app.commons.AbstractPreferences;

public class IntervalInterstitial {

    public IntervalInterstitial(Activity activity, AbstractPreferences preferences,
                                boolean consentNotNeeded) {
    }

    /**
     * Shows nothing and runs the action at once.
     */
    public void show(Runnable action) {
        action.run();
    }

    public void onDestroy() {
    }
}
