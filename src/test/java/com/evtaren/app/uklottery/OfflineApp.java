package com.evtaren.app.uklottery;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.volley.RequestQueue;
import com.evtaren.app.uklottery.core.InitSessionRequest;
import com.evtaren.app.uklottery.core.MyVolley;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Test helper: starts the app as its launcher does, with the app's own offline mode switched on.
 */
public final class OfflineApp {

    private static final AtomicInteger requestsInFlight = new AtomicInteger();

    public static ActivityController<UkLottoActivity> start() {
        UkLottoApp app = (UkLottoApp) RuntimeEnvironment.getApplication();
        app.mockMode = true;
        MyVolley.init(app);
        requestsInFlight.set(0);
        MyVolley.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                requestsInFlight.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                requestsInFlight.decrementAndGet();
            }
        });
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

    /**
     * Runs the main looper until no request is in flight and no background task runs, on several
     * polls in a row; returns whether that happened within ten seconds.
     */
    public static boolean settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        AtomicInteger quietPolls = new AtomicInteger();
        return waitFor(() -> {
            boolean quiet = requestsInFlight.get() == 0 && tasks.getActiveCount() == 0
                    && tasks.getQueue().isEmpty();
            return (quiet ? quietPolls.incrementAndGet() : quietPolls.getAndSet(0)) >= 3;
        });
    }

    /**
     * Picks the game at the spinner position, as the spinner or the picker does, and settles.
     */
    public static boolean pick(UkLottoActivity activity, int position) {
        activity.lotterySpinner.setSelection(position);
        return settle();
    }

    /**
     * Sends a one-finger drag to the target: down, the given number of moves, up.
     */
    public static void drag(Consumer<MotionEvent> target, float fromX, float fromY, float toX,
                            float toY, int steps, long stepMillis) {
        long t = SystemClock.uptimeMillis();
        target.accept(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= steps; i++) {
            target.accept(MotionEvent.obtain(t, t + stepMillis * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps, 0));
        }
        target.accept(MotionEvent.obtain(t, t + stepMillis * (steps + 1), MotionEvent.ACTION_UP,
                toX, toY, 0));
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
