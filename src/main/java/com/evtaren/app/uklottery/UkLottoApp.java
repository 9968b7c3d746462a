/*
 * Application object that sets process-wide state before any activity runs: the ads content
 * filter, the mock-mode flag read by UkLotteryUtil.mockModeOn, the database helper, Volley with
 * debug logging off, and a default in-memory CookieManager so cookies carry across HTTP
 * connections for the process's lifetime.
 */
package com.evtaren.app.uklottery;

import androidx.multidex.MultiDexApplication;

import com.android.volley.VolleyLog;
import com.evtaren.app.commons.ads.AdsContentFilter;
import com.evtaren.app.commons.ads.AdsHelper;
import com.evtaren.app.uklottery.core.DatabaseHelper;
import com.evtaren.app.uklottery.core.MyVolley;

import java.net.CookieHandler;
import java.net.CookieManager;

public final class UkLottoApp extends MultiDexApplication {

    public boolean mockMode;

    @Override
    public void onCreate() {
        super.onCreate();
        AdsHelper.setAdsContentFilter(AdsContentFilter.TEEN);

        mockMode = false;

        DatabaseHelper.init(this);

        // Set up Volley logging
        VolleyLog.DEBUG = false;

        // Set up Volley networking library
        MyVolley.init(this);

        // Set default cookie manager for all HTTP connections
        final CookieManager manager = new CookieManager();
        CookieHandler.setDefault(manager);
    }
}
