/*
 * Robolectric tests that drive three shared widgets as a user would. A link view is tapped through
 * its store, failure and launch paths. A gesture helper is fed synthetic two-finger streams. A
 * progress bar's infinite mode is started, stopped and tied to window attachment. twoFingers and
 * event build each touch stream, with both pointers centred on x 540 and spread apart by the given
 * span.
 */
package com.evtaren.app.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evtaren.app.commons.gesture.PinchZoomGestureHelper;
import com.evtaren.app.commons.gesture.PinchZoomListener;
import com.evtaren.app.commons.view.AppLinkView;
import com.evtaren.app.uklottery.OfflineApp;
import com.evtaren.app.uklottery.core.view.TextProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/** Checks the shared controls: the app link, pinch and zoom gestures, and the text progress bar. */
@RunWith(RobolectricTestRunner.class)
public class CommonsControlsTest {

    /**
     * The test application whose shadow records started activities and whose package manager
     * shadow is given a launcher activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appLinkViewOpensAppOrStoreAndSwapsNightColours() {
        // The view's constructor reads these built attributes just as it would read attributes
        // from an inflated layout.
        AppLinkView view = new AppLinkView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.appId, "com.example.other")
                .addAttribute(R.attr.appName, "Other")
                .addAttribute(R.attr.textColor, "#ff0000")
                .addAttribute(R.attr.textColorNight, "#00ff00")
                .addAttribute(R.attr.imageSrc, "@drawable/lotto_button")
                .build());
        assertEquals("Other", view.textView.getText().toString());
        assertNotNull(view.imageView.getDrawable());
        View wholeView = view.findViewById(R.id.whole_view);

        // No launcher activity is known for the id yet, so the click falls back to the market
        // details link.
        wholeView.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.other", store.getDataString());

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so
        // this click takes the error path; idle drains the main looper before the toast is read.
        shadowOf(app).checkActivities(true);
        wholeView.performClick();
        OfflineApp.idle();
        assertEquals("Unable to access Google Play", ShadowToast.getTextOfLatestToast());

        // A launcher filter for the package makes getLaunchIntentForPackage return an intent, so
        // the next click starts that activity instead of the store.
        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        wholeView.performClick();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());

        // The day colour shows first; setNightMode switches to the night attribute, and the
        // six-digit hex gains full alpha, giving 0xff00ff00.
        assertEquals(0xffff0000, view.textView.getCurrentTextColor());
        view.setNightMode(true);
        assertEquals(0xff00ff00, view.textView.getCurrentTextColor());
    }

    @Test
    public void pinchZoomHelperTellsPinchFromZoomAndIgnoresSmallChanges() {
        // A set records which callbacks fired at least once, not how many times.
        Set<String> calls = new HashSet<>();
        View view = new View(app);
        new PinchZoomGestureHelper(app, view, new PinchZoomListener() {
            public void onPinch() {
                calls.add("pinch");
            }

            public void onZoom() {
                calls.add("zoom");
            }
        });

        // Spans shrink from 800 to 400 pixels over the moves, so only onPinch fires; the run below
        // grows them and fires only onZoom.
        twoFingers(view, 800, 700, 600, 500, 400);
        assertEquals(Collections.singleton("pinch"), calls);
        calls.clear();
        twoFingers(view, 400, 500, 600, 700, 800);
        assertEquals(Collections.singleton("zoom"), calls);
        calls.clear();
        twoFingers(view, 1000, 1034, 1048); // starts at 1034, past the span slop
        assertEquals(Collections.emptySet(), calls);
    }

    /**
     * The xhdpi qualifier sets density 2, so sp sizes double in pixels at the default font scale.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void textProgressBarKeepsAttributesAndStepsOnlyInInfiniteMode() throws Exception {
        TextProgressBar bar = new TextProgressBar(app, Robolectric.buildAttributeSet()
                .setStyleAttribute("@android:style/Widget.ProgressBar.Horizontal")
                .addAttribute(com.evtaren.app.uklottery.R.attr.text, "Loading")
                .addAttribute(com.evtaren.app.uklottery.R.attr.textColor, "#336699")
                .addAttribute(com.evtaren.app.uklottery.R.attr.textSize, "20sp")
                .build());
        assertEquals("Loading", bar.getText());
        assertEquals(0xff336699, bar.getTextColor());
        assertEquals(40f, bar.getTextSize(), 0.01f); // 20sp at xhdpi

        bar.startInfiniteMode();
        // Reaching 22 proves that the background loop really advances progress.
        assertTrue(OfflineApp.waitFor(() -> bar.getProgress() >= 22));
        bar.stopInfiniteMode();
        // The step already scheduled may still run once; after it nothing is scheduled again.
        ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) bar.executor;
        // Both conditions are needed: a step still running would change progress after the queue
        // has already emptied.
        assertTrue(OfflineApp.waitFor(
                () -> executor.getQueue().isEmpty() && executor.getActiveCount() == 0));
        int stopped = bar.getProgress();
        // 1.5 real seconds with no change shows the loop has stopped, not just paused between
        // steps.
        Thread.sleep(1500);
        assertEquals(stopped, bar.getProgress());

        // Leaving the window ends the thread; coming back makes it again with the loop running.
        ViewGroup content = Robolectric.buildActivity(Activity.class).setup().get()
                .findViewById(android.R.id.content);
        content.addView(bar);
        bar.startInfiniteMode();
        // Detaching while the loop runs must shut the executor down; isTerminated turns true only
        // after its last task ends.
        content.removeView(bar);
        assertTrue(OfflineApp.waitFor(bar.executor::isTerminated));
        int detached = bar.getProgress();
        content.addView(bar);
        assertTrue(OfflineApp.waitFor(() -> bar.getProgress() != detached));
    }

    /** Sends a two-finger gesture through the view, the fingers spanning each width in turn. */
    private static void twoFingers(View view, int... spans) {
        // Every event shares this down time, and each comes 20 ms after the one before it through
        // 20 * k.
        long down = SystemClock.uptimeMillis();
        int n = spans.length;
        // Index 1 placed in the action's pointer-index bits marks the second finger on pointer
        // down and pointer up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // n spans give n + 3 events. For 800, 700, 600, 500, 400 (n = 5): k 0 is down, k 1 is
        // pointer down at 800, k 2 to 5 are moves at 700 to 400, k 6 is pointer up, and k 7 is up,
        // both ends reusing the nearest span.
        for (int k = 0; k < n + 3; k++) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN
                    : k == 1 ? MotionEvent.ACTION_POINTER_DOWN | second
                    : k <= n ? MotionEvent.ACTION_MOVE
                    : k == n + 1 ? MotionEvent.ACTION_POINTER_UP | second : MotionEvent.ACTION_UP;
            int span = spans[Math.max(0, Math.min(k - 1, n - 1))];
            // Only the first down and the last up carry a single pointer; every other event
            // carries both.
            view.dispatchTouchEvent(event(down, 20 * k, action, k == 0 || k == n + 2 ? 1 : 2, span));
        }
    }

    private static MotionEvent event(long down, long after, int action, int count, int span) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits span/2 left of x 540 and pointer 1 span/2 right of it, so they are
            // span apart; span 800 puts them at 140 and 940.
            coords[i].x = 540 + (i == 0 ? -span : span) / 2f;
            coords[i].y = 960;
        }
        // The trailing arguments are metaState 0, buttonState 0, x and y precision 1, then
        // deviceId, edgeFlags, source and flags 0.
        return MotionEvent.obtain(down, down + after, action, count, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }
}
