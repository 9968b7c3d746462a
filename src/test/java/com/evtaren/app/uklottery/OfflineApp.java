package com.evtaren.app.uklottery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.evtaren.app.uklottery.core.InitSessionRequest;
import com.evtaren.app.uklottery.core.MyVolley;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the app as its launcher does, with the app's own offline mode switched on.
 */
public final class OfflineApp {

    public static ActivityController<UkLottoActivity> start() {
        UkLottoApp app = (UkLottoApp) RuntimeEnvironment.getApplication();
        app.mockMode = true;
        MyVolley.init(app);
        InitSessionRequest.setLastSessionTime(0);
        ActivityController<UkLottoActivity> controller =
                Robolectric.buildActivity(UkLottoActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * The address of each request that the app's queue takes from now on.
     */
    public static List<String> recordRequests() {
        List<String> urls = new CopyOnWriteArrayList<>();
        MyVolley.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                urls.add(request.getUrl());
            }
        });
        return urls;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds or ten seconds pass; returns the condition.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Advances the main looper's clock too, so that animations and delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
