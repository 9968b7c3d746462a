// Stand-in for the commons wrapper of Google's consent platform (not served, not rebuilt): the
// consent flow completes at once, and ads may not be requested unless a test's own call allows it.
package com.evtaren.app.commons.ads;

import android.app.Activity;

public class ConsentHelperUmp {

    public interface ConsentListener {
        void onConsentComplete(boolean consentComplete);
    }

    private static final ConsentHelperUmp instance = new ConsentHelperUmp();
    private static boolean canRequestAds;

    private ConsentListener listener;

    public static ConsentHelperUmp getInstance(Activity activity) {
        return instance;
    }

    /**
     * For tests only.
     */
    public static void setCanRequestAds(boolean allowed) {
        canRequestAds = allowed;
    }

    public void onCreate(Activity activity, ConsentListener listener) {
        this.listener = listener;
        listener.onConsentComplete(true);
    }

    public boolean canRequestAds() {
        return canRequestAds;
    }

    /**
     * Runs the consent flow again.
     */
    public void changeConsent(Activity activity) {
        if (listener != null) {
            listener.onConsentComplete(true);
        }
    }
}
