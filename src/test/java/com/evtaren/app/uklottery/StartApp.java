/*
 * Opens the app and prints what a user would see, steered by the system properties game and tap.
 * It may first click the image button whose content description equals game and let the load
 * settle. It then prints the visible view tree depth-first. Next it may resolve tap as an id name
 * in the app's package and click that view; if the click started an activity, that screen is built
 * and printed too. The last toast, if any, is printed at the end.
 */
package com.evtaren.app.uklottery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * README's start command, not a test: opens the app in Robolectric with its offline mode on, as a
 * new user would, taps the picker's button for the game named by -Dgame (if any), and prints the
 * texts that the screen shows and any toast. -Dtap names the id of a view to tap next (e.g. raffle);
 * a screen that the tap opens is printed as well.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        UkLottoActivity activity = OfflineApp.start().get();
        // An empty default means no game is picked and the picker screen is printed as opened.
        String game = System.getProperty("game", "");
        if (!game.isEmpty()) {
            View button = findByDescription(activity.getWindow().getDecorView(), game);
            if (button == null) {
                System.out.println("No picker button for game '" + game + "'");
            } else {
                button.performClick();
                // Lets the chosen game's loading finish so the printout shows its results, not a
                // spinner.
                OfflineApp.settle();
            }
        }
        System.out.println("===== Screen =====");
        print(activity.getWindow().getDecorView());
        String tap = System.getProperty("tap", "");
        if (!tap.isEmpty()) {
            View view = activity.findViewById(
                    activity.getResources().getIdentifier(tap, "id", activity.getPackageName()));
            // performClick returns true only when a click listener ran, so "Can't tap" also covers
            // a view with no listener.
            System.out.println(view != null && view.performClick() ? "Tapped " + tap : "Can't tap " + tap);
            // The shadow hands back the intent the click passed to startActivity, or null if it
            // started nothing.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("===== " + started.getComponent().getShortClassName() + " =====");
                Class<? extends Activity> screen =
                        Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                // setup drives the new activity through create, start and resume, so its layout
                // exists before it is printed.
                print(Robolectric.buildActivity(screen, started).setup().get().getWindow().getDecorView());
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static View findByDescription(View view, String description) {
        // Only image views match; the search is depth-first in child order and returns the first
        // match.
        if (view instanceof ImageView && description.equals(view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByDescription(group.getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view) {
        // A hidden or gone view stops the walk, so nothing beneath it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text print nothing; image views print their description in
        // brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
