// Stand-in for the commons ad wrappers (ad services are not rebuilt): shows no ad.
package com.evtaren.app.commons.ads;

import android.app.Activity;

import com.evtaren.app.commons.AbstractPreferences;
import com.evtaren.app.commons.AppHelper;

public class AdsHelper {

    public static AdsContentFilter adsContentFilter;

    public final Activity activity;

    public AdsHelper(Activity activity) {
        this.activity = activity;
    }

    public static void setAdsContentFilter(AdsContentFilter filter) {
        adsContentFilter = filter;
    }

    public static void initAppUnit() {
    }

    public static AdsHelper create(Activity activity, AbstractPreferences preferences,
                                   boolean showBanner, boolean showExitAds, ExitDialog exitDialog) {
        return new AdsHelper(activity);
    }

    public void init2(BannerAdsContainer container, String bannerAdUnitId) {
    }

    /**
     * Shows nothing and leaves the app as the no-ads path does.
     */
    public void showAdsBeforeExit() {
        AppHelper.finishActivityAndKillProcess(activity);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
