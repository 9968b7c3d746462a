package com.evtaren.app.uklottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.evtaren.app.uklottery.core.InitSessionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app opens on the game picker under the game spinner, with a session and consent.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void opensWithGameSpinnerOverThePicker() {
        UkLottoActivity activity = OfflineApp.start().get();

        SpinnerAdapter adapter = activity.lotterySpinner.getAdapter();
        String[] expected = {"Please choose", "Lotto", "EuroMillions", "Thunderball",
                "Lotto HotPicks", "Set For Life"};
        assertEquals(expected.length, adapter.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], adapter.getItem(i));
        }
        // The chosen game's name is light, to read on every game's toolbar colour.
        assertEquals(Color.WHITE,
                ((TextView) activity.lotterySpinner.getSelectedView()).getCurrentTextColor());
        assertTrue(activity.currentFragment instanceof ChooseGameFragment);
        assertTrue(activity.currentFragment.isVisible());

        assertTrue(OfflineApp.waitFor(InitSessionRequest::hasValidSession));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Consent reported done, and without consent to request ads no ad unit is made.
        assertTrue(activity.consentMenuItem.isVisible());
        assertNull(activity.adsHelper);
        assertNull(activity.interstitial);
    }
}
